/*
 * Applies the server's update info to the saved shelf books after CollectPresenter has shown them.
 * For each returned id it updates the stored book's last chapter, update flag, chapter count and
 * times, and clears cached chapters when the server lists fewer chapters than are stored. It then
 * reloads the shelf and shows it. A network error falls back to the list already shown.
 */
package app.collect;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.reader.util.AppUtils;
import reader.novel.app.book.shelf.CacheClearTask;
import app.data.DatabaseManager;
import app.prefs.DateUtils;

import com.lanvitro.noenemy.dao.NewUserBookDao;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.UpdateBook;
import com.lanvitro.noenemy.network.bean.UpdateRoot;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UpdateObserver implements Observer {

    public final CollectPresenter presenter;
    /**
     * The shelf list that was sent for checking, reshown when the request fails.
     */
    public final List localBooks;

    public UpdateObserver(CollectPresenter presenter, List localBooks) {
        this.presenter = presenter;
        this.localBooks = localBooks;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (presenter.books == null) {
            presenter.view.onCollectEmpty();
        } else {
            presenter.view.onCollectLoaded(localBooks);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull Object obj) {
        UpdateRoot result = (UpdateRoot) obj;
        List<UpdateBook> updateList = result.data;
        // A response without data leaves the view as it is.
        if (updateList != null) {
            for (int i = 0; i < updateList.size(); i++) {
                UpdateBook upBook = updateList.get(i);
                if (upBook != null) {
                    // Entries with an empty id, or with no matching stored book, are skipped.
                    if (!TextUtils.isEmpty(upBook._id)) {
                        NewUserBook book = DatabaseManager.getDaoSession().newUserBookDao.queryBuilder()
                                .where(NewUserBookDao.Properties._id.eq(upBook._id)).build().unique();
                        if (book != null) {
                            book.lastChapter = upBook.lastSection;
                            // These comparisons use the stored times, so they must run before the
                            // times are copied over below.
                            if (DateUtils.isEarlier(book.lastTime, upBook.lastTime)) {
                                book.hasUp = true;
                            }
                            if (DateUtils.isEarlier(book.firstTime, upBook.firstTime)) {
                                // The stored chapter count is realSize when set, else sectionNo;
                                // e.g. realSize 0, sectionNo 120 and a server count of 100 give
                                // 120 > 100, resetting currChar to 0.
                                int maxChapter = book.realSize != 0 ? book.realSize : book.sectionNo;
                                if (maxChapter > upBook.sectionNo) {
                                    book.setCurrChar(0);
                                }
                                book.canCleanCache = true;
                            }
                            int maxChapter = book.realSize != 0 ? book.realSize : book.sectionNo;
                            // The same count check, independent of the times, starts a background
                            // CacheClearTask for the book.
                            if (maxChapter > upBook.sectionNo) {
                                AsyncTask.execute(new CacheClearTask(book));
                            }
                            // Empty server times keep the stored ones.
                            if (!TextUtils.isEmpty(upBook.lastTime)) {
                                book.lastTime = upBook.lastTime;
                            }
                            if (!TextUtils.isEmpty(upBook.firstTime)) {
                                book.firstTime = upBook.firstTime;
                            }
                            book.sectionNo = upBook.sectionNo;
                            DatabaseManager.getDaoSession().newUserBookDao.insertOrReplace(book);
                        }
                    }
                }
            }
            // Reloads from storage so the view and presenter.books reflect the replaced records.
            List<NewUserBook> books = AppUtils.getBooks();
            presenter.books = books;
            presenter.view.onCollectLoaded(books);
        }
    }

    @Override
    public void onComplete() {

    }
}
