package app.callback.home;

import android.view.View;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.List;

/**
 * Told of taps and long presses on shelf books, and of the books deleted from the shelf.
 */
public interface HomeBookCallback {
    void onBookClick(NewUserBook book, int position, View view);

    void onBooksDeleted(List<NewUserBook> books);

    void onBookLongClick();
}
