/*
 * Screen side of the shelf: receives the loaded book list or an empty-state signal.
 */
package app.collect;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.List;

public interface CollectView extends BaseView {
    void onCollectLoaded(List<NewUserBook> books);

    void onCollectEmpty();
}
