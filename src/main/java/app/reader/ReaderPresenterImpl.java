/*
 * Loads a book and its chapter list for the reader screen and reports both through ReaderView.
 * loadBook takes the book from BookCache using the intent's BKKEY extra and replaces it with the
 * stored database row when one exists. checkLocalChapters then chooses between locally stored
 * chapters and fetchChapters. Fetched chapters are renumbered, linked to the book, written to the
 * database in the background and shown. cacheRange saves reading progress and then starts the
 * chapter caching service. The other methods read the book's fields, so loadBook must have set it
 * first.
 */
package app.reader;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.AbstractPresenter;
import com.novel.app.common.tools.ApiObserver;
import app.reader.util.AppUtils;
import com.novel.app.common.tools.BookCache;
import com.novel.reader.page.util.ChapterStore;
import app.data.DatabaseManager;
import app.model.ChapterEvent;
import app.network.SyncApi;
import app.prefs.DateUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.book.bean.RemoteChapterList;
import com.lanvitro.noenemy.bookcontent.cachechapter.CacheResult;
import com.lanvitro.noenemy.bookcontent.cachechapter.ChapterLocalService;
import com.lanvitro.noenemy.dao.NewUserBookDao;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.PostItem;
import com.lanvitro.noenemy.network.bean.PostResponse;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReaderPresenterImpl extends AbstractPresenter<ReaderView> implements ReaderPresenter {
    /**
     * The book being read. loadBook sets it, and the other methods read its id, name and flags.
     */
    public NewUserBook book;
    /**
     * Current chapter list. checkLocalChapters, fetchChapters and saveChapters replace it, and
     * fetchChapters falls back to it when a request fails.
     */
    public List<RemoteChapter> chapters = new ArrayList<>();
    /**
     * Holds the fetchChapters subscription so that detach can dispose it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Posts a ChapterEvent on the default EventBus, the same event that saveProgress posts.
     */
    public static void postChapterEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChapterEvent());
    }

    /**
     * Work to run after saveProgress has stored the book; cacheRange passes its caching step as
     * one of these.
     */
    public interface ChapterJob {
        void execute();
    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    /**
     * Saves the current chapter position as read progress, marks the book as read and saves it,
     * posts a ChapterEvent, tells the view the book is collected, and finally runs job if one is
     * given. cacheRange calls this through AsyncTask.execute, so job runs on that worker thread.
     */
    public void saveProgress(ChapterJob job) {
        int chapterPosition = book.currChar;
        AppUtils.saveReadProgress(book._id, chapterPosition);
        book.readed=true;
        AppUtils.saveBook(book);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChapterEvent());
        view.showCollected(true);
        if (job != null)
            job.execute();
    }

    public void fetchChapters() {
        new SyncApi().fetchSections(book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request still shows the chapters already held from the local
                        // store when there are any. Only a null or empty list leads to the error
                        // view.
                        if (chapters != null && !chapters.isEmpty()) {
                            view.showChapters(book, chapters);
                        } else {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onNext(Object value) {
                        // ApiObserver delivers an untyped value, so it is cast to the
                        // RemoteChapterList this request yields.
                        RemoteChapterList remoteChapterList = (RemoteChapterList) value;
                        if (remoteChapterList.data == null) {
                            view.showLoadError();
                        } else {
                            // A response flagged as not ok is still used, but its message is shown
                            // as a toast first. When the server sent no message, the inrepair
                            // string is shown instead.
                            String msg = TextUtils.isEmpty(remoteChapterList.msg) ? RootApp.getStringById(R.string.inrepair) : remoteChapterList.msg;
                            if (!remoteChapterList.ok) {
                                AppUtils.showToast(msg);
                            }
                            chapters = remoteChapterList.data.sections;
                            for (int i = 0; i < chapters.size(); i++) {
                                RemoteChapter section = chapters.get(i);
                                // Each section's num is rewritten by combining the list-level
                                // sectionApi value with the section's own num before the list is
                                // stored.
                                section.num = remoteChapterList.data.sectionApi + section.num;
                            }
                            if (chapters.isEmpty()) {
                                view.showLoadError();
                            } else {
                                // realSize records the chapter count. For example, 120 sections
                                // give realSize 120, and setCurrIndex assigns indices 0 through
                                // 119.
                                book.realSize = chapters.size();
                                for (int i = 0; i < chapters.size(); i++) {
                                    RemoteChapter item = chapters.get(i);
                                    item.setId(book._id);
                                    item.setCurrIndex(i);
                                }
                                // Once both flags are cleared, a later checkLocalChapters on this
                                // same book object takes the local-list branch instead of wiping
                                // the cache or fetching again.
                                book.hasUp = false;
                                book.canCleanCache = false;
                                // saveChapters puts the list in the field right away and writes it
                                // to the database on a worker thread, so the view is shown before
                                // the write finishes.
                                saveChapters(chapters);
                                if (book == null || TextUtils.isEmpty(book.bkName)) {
                                    view.showLoadError();
                                } else {
                                    view.showChapters(book, chapters);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that detach can dispose the request when the screen is
                        // torn down.
                        disposables.add(d);
                    }
                });
    }

    /**
     * Reads the stored chapters for the book, updates the view's collected state and title, stamps
     * the read time, and then picks a source. canCleanCache takes priority: the stored chapters,
     * book state and chapter rows are cleared on a worker thread before chapters are fetched
     * again. hasUp fetches directly. Otherwise the local list is shown, or fetched when it is null
     * or empty.
     */
    public void checkLocalChapters() {
        this.chapters = ChapterStore.getChapters(book.get_id());
        final boolean favOrshelf = AppUtils.isInShelf(book._id);
        view.showCollected(favOrshelf);
        view.showTitle(book.bkName);
        book.readTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        book.readMills = System.currentTimeMillis();
        if (book.canCleanCache) {
            AsyncTask.execute(() -> {
                ChapterStore.remove(book._id);
                AppUtils.saveBook(book);
                AppUtils.clearChapters(book._id);
                fetchChapters();
            });
        } else if (book.hasUp) {
            fetchChapters();
        } else {
            if (chapters == null || chapters.isEmpty()) {
                fetchChapters();
            } else {
                book.realSize = chapters.size();
                view.showChapters(book, chapters);
            }

        }
    }


    /**
     * Caches chapters from start through end; ReadDownClickListener, for example, passes 0 and the
     * chosen index. A toast announces the start. saveProgress then runs on a worker thread, and
     * afterwards ChapterLocalService starts with a CacheResult describing the book, the range and
     * the current time. When book is null, only the toast appears.
     */
    public void cacheRange(int start, int end) {
        AppUtils.showToast(R.string.savestart);
        final ChapterJob job = () -> {
            CacheResult result = new CacheResult();
            result.setBookName(book.bkName);
            result.setBookId(book._id);
            result.setCoverUrl(book.bkImg);
            result.setStart(start);
            result.setEnd(end);
            result.setTime(System.currentTimeMillis());
            ChapterLocalService.startCaching(view.getViewContext(),result);
        };
        if (book != null) {
            AsyncTask.execute(() -> saveProgress(job));
        }
    }

    /**
     * Reads the BKKEY extra and loads the book from BookCache; a missing or empty key keeps the
     * current book. When the book has an id, the unique database row with that id replaces it, and
     * checkLocalChapters continues the load. Nothing more happens when no book is found.
     */
    public void loadBook(Intent intent) {
        final String bookKey = intent.getStringExtra("BKKEY");
        if (!TextUtils.isEmpty(bookKey)) {
            book = (NewUserBook) BookCache.getInstance().readBook(bookKey);
        }
        if (book != null) {
            String id = book._id;
            NewUserBook dbObject;
            if (TextUtils.isEmpty(id)) {
                dbObject = null;
            } else {
                dbObject = DatabaseManager.getDaoSession().newUserBookDao.queryBuilder()
                        .where(NewUserBookDao.Properties._id.eq(id))
                        .build()
                        .unique();
            }
            // prefer the stored copy of the book when there is one
            if (dbObject != null) {
                book = dbObject;
            }

            checkLocalChapters();
        }
    }

    /**
     * Writes all rows in one transaction and replaces rows whose keys already exist, so fetching a
     * book's chapters again overwrites its stored chapters instead of duplicating them.
     */
    public static void insertChapters(List chapterList) {
        DatabaseManager.getDaoSession().remoteChapterDao.insertOrReplaceInTx(chapterList);
    }

    public void saveChapters(List<RemoteChapter> chapterList) {
        chapters = chapterList;
        AsyncTask.execute(() -> insertChapters(chapterList));
    }

    /**
     * Builds one PostItem per book, holding its id, its saved chapter index, and type 1 when
     * favOrShelf is true or 0 otherwise, then uploads the list. A null or empty list still sends
     * an empty upload. The handlers take no action on the response or on errors.
     */
    public void uploadBooks(List<NewUserBook> myBooks, boolean favOrShelf) {
        final List<PostItem> items = new ArrayList<>();
        if (myBooks != null && !myBooks.isEmpty()) {
            for (NewUserBook book : myBooks) {
                PostItem item = new PostItem();
                item.zs_id = book._id;
                item.chapter = AppUtils.readChapterIndex(item.zs_id);
                item.type = favOrShelf ? 1 : 0;
                items.add(item);
            }
        }
        new SyncApi().uploadItems(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(@NonNull Object value) {
                        PostResponse postResponse = (PostResponse) value;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }
}
