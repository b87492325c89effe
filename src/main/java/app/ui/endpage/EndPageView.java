/*
 * Callbacks the end-page presenter uses to deliver a book list or report a failed load.
 */
package app.ui.endpage;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.EndBooks;

public interface EndPageView extends BaseView {

    void showEndBooks(EndBooks list);

    void onError();
}
