/*
 * Callbacks the reader presenter uses to report load errors, the title, whether the book is
 * collected, and the loaded chapters for a book.
 */
package app.reader;

import android.content.Context;

import app.base.BaseView;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.List;

public interface ReaderView extends BaseView {
    void showLoadError();

    void showTitle(String title);

    void showCollected(boolean collected);

    void showChapters(NewUserBook book, List<RemoteChapter> chapters);

    /**
     * The screen's context, for starting the chapter download service.
     */
    Context getViewContext();
}
