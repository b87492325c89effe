package app.tagbook;

import app.reader.core.mvp.BasePresenter;

/**
 * Marker presenter for the tag book list; it declares nothing.
 */
public interface TagBookPresenter extends BasePresenter {

}
