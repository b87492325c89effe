/*
 * Lazily created holder for one default Gson instance, fetched through getInstance with
 * double-checked locking.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    /**
     * Being volatile is what lets the double-checked locking in getInstance hand other threads a
     * fully constructed holder.
     */
    public static volatile GsonHolder instance;
    public Gson gson;

    public GsonHolder() {
        gson = new GsonBuilder()
                .create();
    }

    public static GsonHolder getInstance() {
        if (instance == null) {
            synchronized (GsonHolder.class) {
                if (instance == null)
                    instance = new GsonHolder();
            }
        }
        return instance;
    }
}
