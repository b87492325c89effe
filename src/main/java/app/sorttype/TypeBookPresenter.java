/*
 * Marker interface for the category book presenter, adding nothing to BasePresenter.
 */
package app.sorttype;

import app.base.BasePresenter;

public interface TypeBookPresenter extends BasePresenter {

}
