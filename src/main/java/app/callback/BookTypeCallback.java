/*
 * Callback interface that hands a chosen book type's request body to its listener.
 */
package app.callback;

import com.lanvitro.noenemy.network.bean.BookTypeBody;

public interface BookTypeCallback {
    void onBookTypeSelected(BookTypeBody body);
}
