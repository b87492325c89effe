/*
 * Presenter contract for the shelf screen; adds nothing to BasePresenter.
 */
package app.collect;

import app.base.BasePresenter;

public interface CollectListener extends BasePresenter {
}
