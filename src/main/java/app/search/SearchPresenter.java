/*
 * Marker interface for search presenters, adding nothing to BasePresenter.
 */
package app.search;

import app.base.BasePresenter;

public interface SearchPresenter extends BasePresenter {

}
