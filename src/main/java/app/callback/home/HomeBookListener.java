package app.callback.home;

import com.lanvitro.noenemy.network.bean.HomeBook;

/**
 * The caller sets fromCache to mark data that was read from cache.
 */
public interface HomeBookListener {
    void onHomeBookLoaded(HomeBook book, boolean fromCache);
}
