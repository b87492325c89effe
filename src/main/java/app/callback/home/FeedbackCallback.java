package app.callback.home;

import com.lanvitro.noenemy.network.bean.Feedback;

/**
 * Called once feedback data has loaded.
 */
public interface FeedbackCallback {
    void onFeedbackLoaded(Feedback feedback);
}
