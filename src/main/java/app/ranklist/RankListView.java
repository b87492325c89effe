/*
 * Screen callbacks the rank list presenter uses to show a list or a failure.
 */
package app.ranklist;

import com.lanvitro.noenemy.network.bean.TypeBookRoot;

import app.base.BaseView;

public interface RankListView extends BaseView {

    void showRankList(TypeBookRoot bookRoot);

    void showError();
}
