/*
 * Empty presenter type for search; it adds nothing to BasePresenter.
 */
package app.ui.callback;

import app.base.BasePresenter;

public interface SearchBaseListener extends BasePresenter {
}
