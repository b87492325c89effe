/*
 * Presenter contract for the book-type screen; it adds nothing to BasePresenter.
 */
package app.booktype;

import app.base.BasePresenter;

public interface BookTypePresenter extends BasePresenter {
}
