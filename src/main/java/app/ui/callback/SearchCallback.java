/*
 * Callbacks through which a search view gets suggestion results, finding results, a failure signal
 * and a finish signal, each result paired with its keyword.
 */
package app.ui.callback;

import app.base.BaseView;
import com.lanvitro.noenemy.network.bean.FindingList;
import com.lanvitro.noenemy.network.bean.Thinking;

public interface SearchCallback extends BaseView {
    void showThinking(Thinking thinking, String keyword);

    void showFindings(FindingList finding, String keyword);

    void onSearchFailed();

    void onSearchFinish();
}
