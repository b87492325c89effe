/*
 * Presenter contract for the end page that adds nothing beyond BasePresenter.
 */
package app.ui.endpage;

import app.base.BasePresenter;

public interface EndPageContract extends BasePresenter {

}
