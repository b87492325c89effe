/*
 * Marker interface for the tag book presenter, adding nothing to BasePresenter.
 */
package app.tagbook;

import app.base.BasePresenter;

public interface TagBookPresenter extends BasePresenter {

}
