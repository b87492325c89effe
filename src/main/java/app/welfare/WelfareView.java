/*
 * Callbacks for showing a book's present data and said list, each with its own error state.
 */
package app.welfare;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.BookPresent;
import com.lanvitro.noenemy.network.bean.SaidList;

public interface WelfareView extends BaseView {
    void showPresent(BookPresent bookPresent);

    void showSaid(SaidList saidList);

    void showPresentError();

    void showSaidError();
}
