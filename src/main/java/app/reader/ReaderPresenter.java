package app.reader;

import com.novel.app.base.BasePresenter;

/**
 * Presenter type for the reader screen; it declares no members.
 */
public interface ReaderPresenter extends BasePresenter {
}
