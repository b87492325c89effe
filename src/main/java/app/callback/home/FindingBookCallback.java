package app.callback.home;

import com.lanvitro.noenemy.network.bean.FindingBook;

/**
 * Told of a tap on a book in the search results.
 */
public interface FindingBookCallback {
    void onFindingBookClick(FindingBook book);
}
