package app.callback.home;

import com.lanvitro.noenemy.network.bean.FindingBook;

/**
 * Called when a FindingBook result has loaded.
 */
public interface FindingBookCallback {
    void onFindingBookLoaded(FindingBook book);
}
