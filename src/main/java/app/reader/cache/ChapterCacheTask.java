package app.reader.cache;

import android.text.TextUtils;

import app.network.SyncApi;
import app.network2.ApiService;
import com.novel.app.common.tools.ApiObserver;
import com.novel.reader.page.util.ChapterStore;

import com.lanvitro.noenemy.book.bean.ChapterCache;
import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.book.bean.RemoteChapterContent;
import com.lanvitro.noenemy.bookcontent.cachechapter.CacheResult;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Caches a range of a book's chapters: chapters not yet stored locally are
 * fetched one after another and saved, and the owner is told about progress
 * through the callbacks declared below.
 */
public abstract class ChapterCacheTask implements ChapterCacheable {

    public boolean running;
    public boolean finished;

    public CompositeDisposable disposables;
    public CacheResult cacheResult;
    public List<ChapterCache> pendingChapters;
    public int cacheIndex;

    /**
     * The queue is built at construction, but caching itself starts only with startCaching.
     */
    public ChapterCacheTask(int index, CacheResult cacheResult) {
        this.running = false;
        this.finished = false;
        this.cacheIndex = index;
        this.cacheResult = cacheResult;
        this.pendingChapters = new ArrayList<>();
        this.disposables = new CompositeDisposable();
        Observable.create(emitter -> {
            List<RemoteChapter> allChapter = ChapterStore.getChapters(cacheResult.getBookId());

            if (allChapter != null && !allChapter.isEmpty()) {
                // Both bounds are inclusive and must be valid indexes into the fetched chapter
                // list.
                for (int i = cacheResult.getStartIndex(); i <= cacheResult.getEndIndex(); ++i) {
                    ChapterCache chapterCache = new ChapterCache();
                    chapterCache.setTitle(cacheResult.getTitle());
                    chapterCache.setId(cacheResult.getBookId());
                    chapterCache.setCurrent(allChapter.get(i).getCurrIndex());
                    chapterCache.setCurrentName(allChapter.get(i).getDurChapterName());
                    chapterCache.setCurrentUrl(allChapter.get(i).num);
                    // Only chapters not yet cached are queued. The chapter size reports that
                    // count, which is zero when the list is null or empty.
                    if (!ChapterStore.hasCache(allChapter.get(i)))
                        pendingChapters.add(chapterCache);
                }
            }

            cacheResult.setChapterSize(pendingChapters.size());
            emitter.onNext(cacheResult);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
            @Override
            public void onError(Throwable error) {
                cacheResult.setSuccess(false);
                ChapterCacheTask.this.onCacheFailed(cacheResult);
            }

            @Override
            public void onNext(Object value) {
                CacheResult result = (CacheResult) value;
                // notifyChapter reaches onChapterCaching only after startCaching has set running.
                // A task with nothing left to fetch finishes at once.
                if (result.isSuccess() && !hasNoChapters()) {
                    ChapterCacheTask.this.onCacheStarted();
                    ChapterCacheTask.this.sendCacheEvent("CHAPTERAPPEND", result);
                    // Starting may already have ended the task when its chapters were stored
                    // meanwhile, leaving the queue empty.
                    if (!hasNoChapters()) ChapterCacheTask.this.notifyChapter(pendingChapters.get(0));
                } else {
                    ChapterCacheTask.this.onCacheFinished(result);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                ChapterCacheTask.this.disposables.add(disposable);
            }
        });
    }

    public boolean isCaching() {
        return running;
    }

    /**
     * running is cleared here, so fetch callbacks still pending find the task stopped.
     * resumeCaching then does nothing for them.
     */
    public void stopCaching() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }

        running = false;
        onCacheFinished(cacheResult);
        if (!hasNoChapters()) {
            pendingChapters.clear();
        }
    }

    public final synchronized void cacheChapters(Scheduler scheduler) {
        if (!hasNoChapters()) {
            if (!finished) {
                Observable.create(emitter -> {
                    ChapterCache next = null;
                    // Iterates over a copy because removeChapter removes from pendingChapters during
                    // the loop.
                    Iterator iterator = (new ArrayList<>(pendingChapters)).iterator();

                    // Skip and drop chapters that are already stored locally.
                    while (iterator.hasNext()) {
                        ChapterCache chapterCache = (ChapterCache) iterator.next();
                        if (!ChapterStore.isLocal(chapterCache)) {
                            next = chapterCache;
                            break;
                        }

                        removeChapter(chapterCache);
                    }

                    // RxJava 2 takes no null, so the task's result stands for nothing left to
                    // fetch. onNext then sets finished and ends the task, as resumeCaching does.
                    emitter.onNext(next != null ? next : cacheResult);
                }).subscribe(new ApiObserver() {
                    @Override
                    public void onError(Throwable error) {
                        ChapterCacheTask.this.onCacheFailed(cacheResult);
                    }

                    @Override
                    public void onNext(Object value) {
                        ChapterCache chapterCache = value instanceof ChapterCache ? (ChapterCache) value : null;
                        if (chapterCache != null) {
                            ChapterCacheTask.this.fetchChapter(chapterCache, scheduler);
                        } else {
                            finished = true;
                            stopCaching();
                        }

                    }
                });
            }
        }
    }

    public final synchronized void removeChapter(ChapterCache chapterCache) {
        pendingChapters.remove(chapterCache);
    }

    public boolean hasNoChapters() {
        return pendingChapters.isEmpty();
    }

    public void startCaching(Scheduler scheduler) {
        if (!hasNoChapters()) {
            // The container is replaced when its disposed flag is set, the same flag stopCaching checks
            // before dispose.
            if (disposables.isDisposed()) {
                disposables = new CompositeDisposable();
            }

            running = true;
            cacheChapters(scheduler);
        }
    }

    /**
     * Acts only while running. saved adds one to the finish count for the chapter just stored.
     */
    public static void resumeCaching(ChapterCacheTask task, Scheduler scheduler, boolean saved) {
        if (task.running) {
            if (saved) {
                task.cacheResult.addFinishCount();
            }

            if (task.hasNoChapters()) {
                // Nothing is left in flight; the finish is reported once, here.
                task.running = false;
                task.onCacheFinished(task.cacheResult);
            } else {
                task.sendCacheEvent("CHAPTERDOING", task.cacheResult);
                task.cacheChapters(scheduler);
            }
        }
    }

    public final synchronized void fetchChapter(ChapterCache chapterCache, Scheduler scheduler) {
        if (running) {
            // The owner hears of the chapter before its download starts.
            notifyChapter(chapterCache);
        }

        Observable.create(emitter -> {
            // A chapter stored in the meantime ends in the "localed" error. onError treats that as
            // a skip rather than a failure.
            if (!ChapterStore.isLocal(chapterCache)) {
                emitter.onNext(chapterCache);
            } else {
                emitter.onError(new Exception("localed"));
            }

            emitter.onComplete();
        }).flatMap(chapter -> new SyncApi().createRetrofit("https://books.example").create(ApiService.class).getChapterContent(chapterCache.getCurrentUrl())).subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
            @Override
            public void onError(Throwable error) {
                // The chapter leaves the queue whatever the error, so one failing chapter does not
                // stall the rest.
                removeChapter(chapterCache);
                if (TextUtils.equals(error.getMessage(), "localed")) {
                    ChapterCacheTask.resumeCaching(ChapterCacheTask.this, scheduler, false);
                } else if (running) {
                    if (hasNoChapters()) {
                        running = false;
                        // With the queue empty, failure is reported only when no chapter was saved
                        // at all; one report, finished or failed.
                        if (cacheResult.getFinishCount() == 0) {
                            onCacheFailed(cacheResult);
                        } else {
                            onCacheFinished(cacheResult);
                        }
                    } else {
                        cacheChapters(scheduler);
                    }
                }
            }

            @Override
            public void onNext(Object value) {
                RemoteChapterContent remoteChapterContent = (RemoteChapterContent) value;
                long now = System.currentTimeMillis();
                // The content is stamped one hour ahead: now plus 3,600,000 ms.
                remoteChapterContent.setTimeMillis(now + TimeUnit.HOURS.toMillis(1L));
                remoteChapterContent.setChaPos(chapterCache.getCurrent());
                if (cacheResult != null) {
                    remoteChapterContent.id = cacheResult.getBookId();
                }

                remoteChapterContent.setChaUrl(chapterCache.getCurrentUrl());
                ChapterStore.save(chapterCache.getId(), chapterCache.getCurrent(), chapterCache.getCurrentName(), remoteChapterContent.getDurChapterContent());
                // Dropping the chapter before resumeCaching lets its empty check count this
                // chapter as done.
                removeChapter(chapterCache);
                ChapterCacheTask.resumeCaching(ChapterCacheTask.this, scheduler, true);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                ChapterCacheTask.this.disposables.add(disposable);
            }
        });
    }

    public final void notifyChapter(ChapterCache chapterCache) {
        // Progress reaches the owner only while running.
        if (running) {
            onChapterCaching(chapterCache);
        }
    }

    /** Called when caching stops or ends. */
    public abstract void onCacheFinished(CacheResult result);

    /** Called when caching fails. */
    public abstract void onCacheFailed(CacheResult result);

    /** Lets the owner keep track of this task before its first chapter is fetched. */
    public abstract void onCacheStarted();

    /** Forwards a progress event such as "CHAPTERAPPEND" or "CHAPTERDOING" to the owner. */
    public abstract void sendCacheEvent(String action, CacheResult result);

    /** Called while running, before a chapter is fetched. */
    public abstract void onChapterCaching(ChapterCache chapterCache);
}
