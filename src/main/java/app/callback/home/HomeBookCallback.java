package app.callback.home;

import android.view.View;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.List;

/**
 * Receives book clicks on the home list, loaded book lists and the empty state.
 */
public interface HomeBookCallback {
    void onBookClick(NewUserBook book, int position, View view);

    void onBooksLoaded(List<NewUserBook> books);

    void onEmpty();
}
