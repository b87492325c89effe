package app.callback.home;

import com.lanvitro.noenemy.network.bean.TypeBook;

/**
 * Told of a tap on a book in a category, tag or rank list.
 */
public interface TypeBookCallback {
    void onTypeBookClick(TypeBook typeBook);
}
