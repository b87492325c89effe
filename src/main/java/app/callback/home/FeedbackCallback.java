package app.callback.home;

import com.lanvitro.noenemy.network.bean.Feedback;

/**
 * Told of a tap on a feedback entry.
 */
public interface FeedbackCallback {
    void onFeedbackClick(Feedback feedback);
}
