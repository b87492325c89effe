/*
 * Presenter contract for the reader screen; it declares nothing beyond BasePresenter.
 */
package app.reader;

import app.base.BasePresenter;

public interface ReaderPresenter extends BasePresenter {
}
