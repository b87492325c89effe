package app.ranklist;

import app.reader.core.mvp.BasePresenter;

/**
 * Marker presenter for the rank list screen; it declares nothing of its own.
 */
public interface RankListPresenter extends BasePresenter {

}
