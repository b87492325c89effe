/*
 * Marker interface for the rank list presenter, adding nothing to BasePresenter.
 */
package app.ranklist;

import app.base.BasePresenter;

public interface RankListPresenter extends BasePresenter {

}
