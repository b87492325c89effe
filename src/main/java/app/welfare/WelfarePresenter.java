/*
 * Presenter contract for the welfare screen; it adds nothing to BasePresenter.
 */
package app.welfare;

import app.base.BasePresenter;

public interface WelfarePresenter extends BasePresenter {
}
