package app.callback.home;

import com.lanvitro.noenemy.network.bean.HomeBook;

/**
 * Told of a tap on a book; isFriends marks a tap in the friends list.
 */
public interface HomeBookListener {
    void onHomeBookClick(HomeBook book, boolean isFriends);
}
