/*
 * Runs book-chapter caching jobs as a foreground Android service and reports their progress
 * through a notification and broadcasts. startCaching sends a CHAPTERAPPEND intent; onStartCommand
 * hands it to enqueueTask, which stores a ChapterCacheTask in tasks under a growing sequence key.
 * The task callbacks drive the queue: they call startNextTask, broadcast events via sendTaskEvent,
 * and refresh the notification through throttleRefresh. Work runs on a one-thread executor wrapped
 * as an RxJava scheduler. The notification's button broadcasts DELETECHAPTER, and ButtonReceiver
 * answers it by stopping the whole service.
 */
package com.lanvitro.noenemy.bookcontent.cachechapter;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.reader.cache.ChapterCacheTask;
import app.reader.cache.ChapterCacheable;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.book.bean.ChapterCache;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChapterLocalService extends Service {
    /**
     * These strings serve as actions for intents to this service and for its outgoing broadcasts;
     * CHAPTERBEGIN, CHAPTERSBEGIN and CHAPTERLINK are used as extra keys.
     */
    private final static String DELETECHAPTER = "DELETECHAPTER";
    private final static String CHAPTERAPPEND = "CHAPTERAPPEND";
    private final static String CHAPTERDELETE = "CHAPTERDELETE";
    private final static String CHAPTERFINISH = "CHAPTERFINISH";
    public static final String CHAPTERING = "CHAPTERING";
    public static final String CHAPTERBEGIN = "CHAPTERBEGIN";
    public static final String CHAPTERSBEGIN = "CHAPTERSBEGIN";
    public static final String CHAPTERLINK = "CHAPTERLINK";
    public ExecutorService mExecutorService;
    /**
     * taskSeq is incremented before each insert, so task keys start at 1 and are not reused within
     * one service instance.
     */
    public int taskSeq = 0;
    /**
     * Used to run startNextTask on the main thread one second after a task finishes or fails.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Scheduler scheduler;
    /**
     * Guarded by the synchronized methods on this service; entries leave the array when their task
     * finishes or fails.
     */
    public final SparseArray<ChapterCacheable> tasks = new SparseArray<>();
    public ButtonReceiver mReceiver;
    public long lastNotifyTime;
    /**
     * True from onCreate until onDestroy; throttleRefresh checks it so no progress notification is
     * posted after the service is torn down.
     */
    public static boolean running;

    public static void startCaching(Context context, CacheResult cacheResult) {
        // A null context or cacheResult is ignored and no event is reported.
        if (context != null && cacheResult != null) {
            AppUtils.logEvent("nobar_down_show");
            Intent intent = new Intent(context, ChapterLocalService.class);
            intent.setAction(ChapterLocalService.CHAPTERAPPEND);
            intent.putExtra(ChapterLocalService.CHAPTERBEGIN, cacheResult);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        Notification notification = new NotificationCompat.Builder(this, "CHANNELCHAPTER")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setOngoing(false)
                .setContentTitle(getString(R.string.savenotifititle))
                .setContentText(getString(R.string.savenotifidesc))
                .build();
        // The id 100111 is reused by showProgressNotification, so progress updates replace this
        // notification instead of adding a new one.
        startForeground(100111, notification);
        this.mExecutorService = Executors.newFixedThreadPool(1);//只允许同时执行一个下载任务
        // Every task receives this scheduler in startCaching, so caching work from different tasks
        // runs one after another on the single pool thread.
        this.scheduler = Schedulers.from(this.mExecutorService);

        // onDestroy unregisters this receiver and clears the field.
        if (mReceiver == null) {
            mReceiver = new ButtonReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DELETECHAPTER);
            this.registerReceiver(mReceiver, filter);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, while an intent with no action stops the service.
        if (intent != null) {
            String action = intent.getAction();
            if (action == null) {
                this.finishAndStop();
            } else {
                switch (action) {
                    case CHAPTERAPPEND:
                        // A CacheResult that equals one already queued is dropped by enqueueTask.
                        CacheResult cacheResult = intent.getParcelableExtra(CHAPTERBEGIN);
                        if (cacheResult != null) {
                            this.enqueueTask(cacheResult);
                        }
                        break;
                    case CHAPTERDELETE:
                        String link = intent.getStringExtra(CHAPTERLINK);
                        if (link != null) {
                            // The link is matched against each task's book id, scanning from the
                            // highest key down; only the first match is stopped.
                            for (int i = tasks.size() - 1; i >= 0; i--) {
                                ChapterCacheTask task = (ChapterCacheTask) tasks.valueAt(i);
                                if (task.cacheResult != null &&
                                        TextUtils.equals(link, task.cacheResult.getBookId())) {
                                    task.stopCaching();
                                    break;
                                }
                            }
                        }
                        break;
                    // Replies with a broadcast listing the queued results; nothing is sent when no
                    // task holds a result.
                    case CHAPTERING:
                        ArrayList<CacheResult> cacheResults = new ArrayList<>();
                        for (int i = tasks.size() - 1; i >= 0; i--) {
                            CacheResult result = ((ChapterCacheTask) tasks.valueAt(i)).cacheResult;
                            if (result != null) {
                                cacheResults.add(result);
                            }
                        }
                        if (!cacheResults.isEmpty()) {
                            Intent chaptering = new Intent();
                            chaptering.setAction(CHAPTERING);
                            chaptering.putParcelableArrayListExtra(CHAPTERSBEGIN, cacheResults);
                            this.sendBroadcast(chaptering);
                        }
                        break;
                }
            }
        }
        // The restart policy is left to the Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through started intents, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        if (this.mReceiver != null) {
            this.unregisterReceiver(this.mReceiver);
            this.mReceiver = null;
        }
        // Tasks are stopped before the executor is shut down, so queued work is not left running
        // for a dead service.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            ((ChapterCacheTask) tasks.valueAt(i)).stopCaching();
        }
        running = false;
        this.mExecutorService.shutdown();
        this.stopForeground(true);
        super.onDestroy();
    }

    public final synchronized boolean isTaskQueued(CacheResult cacheResult) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            // Matches by equals on the CacheResult rather than by identity.
            if (((ChapterCacheTask) tasks.valueAt(i)).cacheResult.equals(cacheResult)) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void enqueueTask(CacheResult cacheResult) {
        if (isTaskQueued(cacheResult)) {
            return;
        }
        taskSeq++;
        tasks.put(taskSeq, new ChapterCacheTask(taskSeq, cacheResult) {
            @Override
            public void onCacheFinished(CacheResult result) {
                int i = tasks.indexOfValue(this);
                if (i >= 0) {
                    // Removal goes by the task's own key and happens only if this exact task
                    // object is still in the array.
                    tasks.remove(this.cacheIndex);
                }
                sendTaskEvent(CHAPTERDELETE, result);
                // After a one-second pause the next task starts; if the array is now empty,
                // startNextTask stops the service instead.
                mainHandler.postDelayed(ChapterLocalService.this::startNextTask, 1000);
            }

            @Override
            public void onCacheFailed(CacheResult result) {
                int i = tasks.indexOfValue(this);
                if (i >= 0) {
                    tasks.remove(this.cacheIndex);
                }
                // The saveloser string is formatted with the book title and shown as a toast.
                String info = String.format(Locale.getDefault(), RootApp.getStringById(R.string.saveloser), result.getTitle());
                AppUtils.showToast(info);
                sendTaskEvent(CHAPTERDELETE, result);
                mainHandler.postDelayed(ChapterLocalService.this::startNextTask, 1000);
            }

            @Override
            public void onCacheStarted() {
                // startNextTask starts another task only when no queued task reports itself as
                // running.
                startNextTask();
            }

            @Override
            public void sendCacheEvent(String action, CacheResult result) {
                sendTaskEvent(action, result);
            }

            @Override
            public void onChapterCaching(ChapterCache chapterCache) {
                // cacheResult here is the task's own field, not a callback parameter.
                throttleRefresh(chapterCache, cacheResult);
            }
        });
    }

    public final synchronized void showProgressNotification(ChapterCache book, CacheResult cacheResult) {
        if (book == null || cacheResult == null) {
            return;
        }
        // The value is shown as a percentage with two decimals: a finish count of 3 and a chapter
        // size of 8 give "37.50%". If the chapter size is 0, float division gives NaN or Infinity
        // rather than throwing.
        float p = (float) cacheResult.getFinishCount() / cacheResult.getChapterSize();
        p = p * 100;

        DecimalFormat df = new DecimalFormat("0.00");
        String progress = df.format(p);

        // A missing title shows as a single space; otherwise it is wrapped in Chinese book-title
        // brackets.
        String bookInfo = book.getTitle() == null ? " " : "《" + book.getTitle() + "》";

        RemoteViews contentView = buildProgressView(bookInfo, progress + "%");
        // The removeall button sends the DELETECHAPTER broadcast, with request code 1, which
        // ButtonReceiver turns into stopping the whole service.
        contentView.setOnClickPendingIntent(R.id.removeall, PendingIntent.getBroadcast(this, 1, new Intent(DELETECHAPTER), PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = new NotificationCompat.Builder(this, "CHANNELCHAPTER")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(null)
                .setVibrate(null)
                .setContent(contentView)
                .build();
        // Reposting under the foreground id replaces the notification in place.
        startForeground(100111, notification);
    }

    // Refreshes the progress notification at most once per second.
    public final synchronized void throttleRefresh(ChapterCache book, CacheResult cacheResult) {
        if (!running) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with a last update at 5000 ms, a call at 5600 ms is dropped and a call at 6000
        // ms goes through.
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        showProgressNotification(book, cacheResult);
    }

    @NonNull
    public RemoteViews buildProgressView(String title, String progress) {
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.cachechapter_notification);
        contentView.setTextViewText(R.id.currentProgress, title);
        contentView.setTextViewText(R.id.progress, progress);
        return contentView;
    }

    /**
     * Returns true when no task has its running flag set, e.g. three queued tasks that are all
     * still waiting.
     */
    public final boolean isIdle() {
        int runningCount = 0;
        for (int i = tasks.size() - 1; i >= 0; i--) {
            ChapterCacheTask task = (ChapterCacheTask) tasks.valueAt(i);
            if (task.running) {
                runningCount++;
            }
        }
        return runningCount < 1;
    }

    /**
     * SparseArray keeps its keys in ascending order, so the loop picks the oldest queued task that
     * is not already caching.
     */
    public void startNextTask() {
        if (tasks.size() == 0) {
            finishAndStop();
            return;
        }
        // If any task is already running nothing happens, which keeps downloads to one at a time
        // even when several callbacks call this method.
        if (isIdle()) {
            for (int i = 0; i < tasks.size(); i++) {
                ChapterCacheTask task = (ChapterCacheTask) tasks.valueAt(i);
                if (!task.isCaching()) {
                    task.startCaching(scheduler);
                    break;
                }
            }
        }
    }

    public final void finishAndStop() {
        // Listeners get CHAPTERFINISH before the stop; onDestroy then stops any tasks still in the
        // array.
        sendBroadcast(new Intent(CHAPTERFINISH));
        stopSelf();
    }

    public final void sendTaskEvent(String action, CacheResult cacheResult) {
        // Each event carries the task's CacheResult under the CHAPTERBEGIN key, including
        // CHAPTERDELETE events sent when a task ends.
        Intent mIntent = new Intent(action);
        mIntent.putExtra(CHAPTERBEGIN, cacheResult);
        this.sendBroadcast(mIntent);
    }

    public class ButtonReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the registered DELETECHAPTER action is handled; the click is logged before the
            // service stops.
            if (DELETECHAPTER.equals(intent.getAction())) {
                AppUtils.logEvent("nobar_down_click", "cs", "close");
                finishAndStop();
            }
        }
    }
}
