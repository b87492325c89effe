/*
 * Process-wide wrapper around the app's SharedPreferences, created lazily by getInstance with
 * double-checked locking. It keeps a single Editor for its whole life. putInt and the AppSettings
 * setters write through that editor and commit right away, while the getters read prefs directly.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.lanvitro.noenemy.RootApp;

public class PrefStore {
    public volatile static PrefStore instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefStore() {
        // RootApp.instance must already be set before the first getInstance call, or this line
        // dereferences null.
        prefs = RootApp.instance.getPrefs();
        editor = prefs.edit();
    }

    public static PrefStore getInstance() {
        if (instance == null) {
            synchronized (PrefStore.class) {
                if (instance == null)
                    instance = new PrefStore();
            }
        }
        return instance;
    }

    public PrefStore putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        // Returns this so that writes can be chained; each write is committed on its own.
        return this;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
