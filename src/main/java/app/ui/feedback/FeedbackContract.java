/*
 * Presenter contract for the feedback screen that adds nothing beyond BasePresenter.
 */
package app.ui.feedback;

import app.base.BasePresenter;

public interface FeedbackContract extends BasePresenter {

}
