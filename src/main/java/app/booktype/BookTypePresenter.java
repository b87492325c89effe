package app.booktype;

import com.novel.app.base.BasePresenter;

/**
 * Presenter type for the book type screen; it declares no members.
 */
public interface BookTypePresenter extends BasePresenter {
}
