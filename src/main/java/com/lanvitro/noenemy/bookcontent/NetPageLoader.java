/*
 * Page loader that downloads chapter text and the chapter list over the network. loadChapter gates
 * each request through two pending lists, runs it on a 20-thread pool, stores the result through
 * ChapterStore on the main thread, and then refreshes pages when the chapter is current or
 * adjacent. The prefetch overrides queue a window of loadChapter calls before delegating to
 * PageLoader. fetchChapterList normalises the downloaded sections, decides whether the book
 * changed, clears or persists data in the background, and then jumps to the saved position.
 * release must run to stop the pool.
 */
package com.lanvitro.noenemy.bookcontent;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import app.data.DatabaseManager;
import app.network.SyncApi;
import app.network2.ApiService;
import com.novel.reader.page.PageLoader;
import com.novel.app.common.tools.ApiObserver;
import app.reader.util.AppUtils;
import com.novel.reader.page.util.ChapterStore;
import app.core.AsyncUtils;
import app.prefs.DateUtils;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.book.bean.RemoteChapterContent;
import com.lanvitro.noenemy.book.bean.RemoteChapterList;
import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NetPageLoader extends PageLoader {

    /**
     * Chapter nums with a request in flight, changed only through the synchronized
     * updatePendingList; its size caps loadChapter at 20 pending downloads.
     */
    public List<String> pendingUrls = new ArrayList<>();

    // Synchronized, as the pool thread removes from it while the main thread adds.
    public List<Integer> pendingIndexes = Collections.synchronizedList(new ArrayList<>());

    /**
     * Fixed at 20 threads, the same as the pending cap, and shut down in release.
     */
    public ExecutorService executor;

    /**
     * Wraps executor so subscribeOn runs the emitter and the network request on the pool.
     */
    public Scheduler scheduler;

    public NetPageLoader(ContentPage pageView, NewUserBook book, PageLoaderCallback pageLoaderCallback) {
        super(pageView, book, pageLoaderCallback);
        executor = Executors.newFixedThreadPool(20);
        scheduler = Schedulers.from(executor);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public boolean needsLoad(RemoteChapter chapter) {
        // A chapter needs loading only when ChapterStore reports no cached copy.
        return !ChapterStore.hasCache(chapter);
    }

    /**
     * Turns the call away when the index is already pending, 20 nums are pending, the index is
     * past the list end, the chapter's num is pending, or the book or list is missing.
     */
    @SuppressLint("DefaultLocale")
    public final synchronized void loadChapter(int chapterIndex) {
        if (pendingIndexes.contains(chapterIndex)) {
            return;
        }
        if (pendingUrls.size() >= 20) {
            return;
        }
        // The size test comes first so get cannot run off the end: with 5 chapters, index 5
        // returns before get.
        if (chapterIndex >= callback.getChapterList().size() || updatePendingList(listHandle.CHECK, callback.getChapterList().get(chapterIndex).num)) {
            return;
        }
        if (book == null ||
                callback.getChapterList().size() <= 0)
            return;
        final RemoteChapter chapter = callback.getChapterList().get(chapterIndex);
        // Marked only once it is requested, so a call turned away above can be made again.
        pendingIndexes.add(chapterIndex);
        // This body runs on the pool because of subscribeOn and checks network and cache again at
        // that time. A chapter cached in the meantime emits nothing, leaves pendingIndexes and
        // completes without a request. Otherwise flatMap builds a new Retrofit client per request
        // and asks for the chapter by num.
        Observable.create((ObservableEmitter<Integer> e) -> {
            boolean shouldFetch = AppUtils.isNetworkAvailable() && needsLoad(callback.getChapterList().get(chapterIndex));
            if (shouldFetch) {
                // The num enters pendingUrls only once a request will really be made.
                updatePendingList(listHandle.ADD, callback.getChapterList().get(chapterIndex).num);
                e.onNext(chapterIndex);
            } else if (pendingIndexes.contains(chapterIndex)) {
                pendingIndexes.remove(Integer.valueOf(chapterIndex));
            }
            e.onComplete();
        }).flatMap(i -> new SyncApi().createRetrofit("https://books.example").create(ApiService.class).getChapterContent(chapter.num))
                .subscribeOn(scheduler)//在线程池中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(new ApiObserver() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onNext(Object s) {
                        // Runs on the main thread because of observeOn.
                        RemoteChapterContent content = (RemoteChapterContent) s;
                        long currentTimeMillis = System.currentTimeMillis();
                        content.setTimeMillis(TimeUnit.HOURS.toMillis(1) + currentTimeMillis);
                        content.setChaPos(chapter.getCurrIndex());
                        content.id = book._id;
                        // chaUrl is set to num so the REMOVE below drops the same string the ADD
                        // put in.
                        content.setChaUrl(chapter.getNum());
                        // Saved under the chapter's id, which fetchChapterList sets to the book
                        // id; the text is "" when the response had no chapter object.
                        ChapterStore.save(chapter.getId(), chapter.getCurrIndex(), chapter.getDurChapterName(), content.getDurChapterContent());
                        updatePendingList(listHandle.REMOVE, content.getChaUrl());
                        // Clearing both lists frees the slot under the cap and lets the index be
                        // requested again later.
                        pendingIndexes.remove(Integer.valueOf(chapterIndex));
                        // Unboxing is safe here because chaPos was set just above.
                        int position = content.getChaPos();

                        // 加载完成的章节是当前章节或相邻章节时刷新对应页面
                        if (position == currentChapter) {
                            // Calls PageLoader's version directly, skipping this class's override,
                            // so a finished download does not queue another round of loads. With
                            // currentChapter 7, a result for 6 reaches prefetchPreviousChapter and
                            // a result for 8 reaches prefetchNextChapter.
                            NetPageLoader.super.prefetchFollowing();
                        }
                        if (position == currentChapter - 1) {
                            NetPageLoader.super.prefetchPreviousChapter();
                        }
                        if (position == currentChapter + 1) {
                            NetPageLoader.super.prefetchNextChapter();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The index is released first; the list is read again before freeing the
                        // num, so a null or shorter list cannot make get fail.
                        if (pendingIndexes.contains(chapterIndex)) {
                            pendingIndexes.remove(Integer.valueOf(chapterIndex));
                        }
                        if (callback.getChapterList() == null || chapterIndex >= callback.getChapterList().size())
                            return;
                        updatePendingList(listHandle.REMOVE, callback.getChapterList().get(chapterIndex).num);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the shared disposables collection, as fetchChapterList's
                        // subscription is.
                        disposables.add(d);
                    }
                });
    }
    @Override
    public void prefetchFollowing() {
        // Requests the current chapter and up to three after it, capped by realSize. With
        // currentChapter 10 and realSize 12, it requests 10 and 11.
        for (int i = currentChapter; i < Math.min(currentChapter + 4, book.realSize); i++) {
            loadChapter(i);
        }
        // Delegates at once without waiting for downloads; each download that lands later calls
        // PageLoader's version again from onNext.
        super.prefetchFollowing();
    }

    @Override
    public void prefetchNextChapter() {
        // Uses the same window as prefetchFollowing, starting at currentChapter rather than the
        // next one.
        for (int i = currentChapter; i < Math.min(currentChapter + 4, book.realSize); i++) {
            loadChapter(i);
        }
        super.prefetchNextChapter();
    }

    @Override
    public void prefetchPreviousChapter() {
        // Only the single preceding chapter is requested, and none at chapter 0.
        if (currentChapter >= 1) {
            loadChapter(currentChapter - 1);
        }
        super.prefetchPreviousChapter();
    }

    @Override
    public void fetchChapterList() {
        AppUtils.showToast(R.string.updateingnow);
        // The list is fetched on the io scheduler, and the result is handled on the main thread.
        new SyncApi().fetchSections(book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object s) {
                        RemoteChapterList chapterList = (RemoteChapterList) s;
                        // Set before the null checks, so a response without sections still counts
                        // as ready and still reaches jumpTo.
                        ready = true;
                        if (chapterList != null &&
                                chapterList.data != null &&
                                chapterList.data.sections != null) {
                            List<RemoteChapter> sections = chapterList.data.sections;
                            // Each num becomes sectionApi plus the server value, so sectionApi
                            // "/s/" and num "12" give "/s/12"; currIndex becomes the list
                            // position.
                            for (int i = 0; i < sections.size(); i++) {
                                RemoteChapter chapter = sections.get(i);
                                chapter.setNum(chapterList.data.sectionApi + chapter.getNum());
                                chapter.setId(book._id);
                                chapter.setCurrIndex(i);
                            }
                            // realSize bounds the prefetch loops.
                            book.realSize = sections.size();
                            // Treated as an update when either stored time is earlier than the
                            // server's.
                            if (DateUtils.isEarlier(book.firstTime, chapterList.data.firstTime)
                                    || DateUtils.isEarlier(book.lastTime, chapterList.data.lastTime)) {
                                // If chapters disappeared, the reading position resets: a
                                // chapterSum of 120 against 100 new sections sets currChar to 0.
                                if (book.chapterSum > book.realSize) {
                                    book.setCurrChar(0);
                                }
                                book.firstTime = chapterList.data.firstTime;
                                book.lastTime = chapterList.data.lastTime;
                                // The disk work runs in the background in this order: cache
                                // removal, book save, chapter clearing. Only then does the main
                                // thread show the toast and pass the sections to the callback.
                                AsyncTask.execute(() -> {
                                    ChapterStore.remove(book._id);
                                    AppUtils.saveBook(book);
                                    AppUtils.clearChapters(book._id);
                                    AsyncUtils.runOnMainThread(() -> {
                                        AppUtils.showToast(R.string.haveupdate);
                                        callback.onChaptersLoaded(sections);
                                    });
                                });
                            } else {
                                // The times match but the list shrank; the stored chapters are
                                // cleared and the book is saved, while ChapterStore entries are
                                // kept.
                                if (book.chapterSum > book.realSize) {
                                    AsyncTask.execute(() -> {
                                        AppUtils.clearChapters(book._id);
                                        AppUtils.saveBook(book);
                                        AsyncUtils.runOnMainThread(() -> {
                                            AppUtils.showToast(R.string.haveupdate);
                                            callback.onChaptersLoaded(sections);
                                        });
                                    });
                                } else if (sections.size() > callback.getChapterList().size()) {
                                    AppUtils.showToast(R.string.haveupdate);
                                    AsyncTask.execute(() ->
                                            DatabaseManager.getDaoSession().remoteChapterDao.insertOrReplaceInTx(sections));
                                    callback.onChaptersLoaded(sections);
                                } else {
                                    AppUtils.showToast(R.string.noupdate);
                                }
                            }
                        }
                        // Runs right away, before the background branches reach onChaptersLoaded,
                        // so the jump uses the book's stored position.
                        jumpTo(book.getCurrChar(), book.getCurrPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        // Creates a chapter for currentChapter if none exists, so the error has
                        // something to be drawn on.
                        if (getChapterState().txtChapter == null) {
                            getChapterState().txtChapter = new TxtChapter(currentChapter);
                        }
                        // A chapter that already finished keeps its content; only an unfinished
                        // one shows the error.
                        if (getChapterState().txtChapter.status != TxtChapter.Status.FINISH) {
                            getChapterState().txtChapter.setStatus(TxtChapter.Status.ERROR);
                            getChapterState().txtChapter.errorMsg = message;
                            // Scroll mode refreshes the scroll view at offset 0; other modes
                            // redraw the current page. Both then invalidate.
                            if (pageMode != BaseAnimation.Mode.SCROLL) {
                                drawCurrentPage();
                            } else {
                                pageView.refreshScroll(0);
                            }
                            pageView.invalidate();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * ADD and REMOVE always return true; only CHECK answers whether the url is present. ADD allows
     * duplicates, and REMOVE drops one occurrence. The method shares its monitor with loadChapter,
     * while the pool thread calls ADD from the emitter.
     */
    public final synchronized boolean updatePendingList(listHandle handle, String url) {
        if (handle == listHandle.ADD) {
            pendingUrls.add(url);
            return true;
        } else if (handle == listHandle.REMOVE) {
            pendingUrls.remove(url);
            return true;
        } else if (pendingUrls.indexOf(url) != -1) {
            return true;
        }
        return false;
    }

    public enum listHandle {
        ADD, REMOVE, CHECK
    }

    @Override
    public void release() {
        super.release();
        // shutdown stops the pool taking new tasks, while tasks already running finish.
        executor.shutdown();
    }

    @Override
    public String getCachePath(RemoteChapter chapter) {
        // Cache location comes entirely from ChapterStore.
        return ChapterStore.getCachePath(chapter);
    }
}
