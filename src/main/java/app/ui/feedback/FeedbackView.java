/*
 * Screen callbacks for the feedback presenter's two flows: a list result or load failure, and a
 * submit response or submit failure.
 */
package app.ui.feedback;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.FeedbackList;
import com.lanvitro.noenemy.network.bean.FeedbackResponse;

public interface FeedbackView extends BaseView {

    void showFeedbackList(FeedbackList list);

    void onLoadError();

    void showFeedbackResponse(FeedbackResponse response);

    void onSubmitError();
}
