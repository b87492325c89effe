/*
 * Posts tasks to the main thread through a shared Handler and runs background tasks on one lazily
 * created thread pool. The pool is sized from the CPU count: with 8 cores it keeps max(2, min(7,
 * 4)) = 4 core threads and grows to 17; with 1 core it keeps 2 and grows to 3.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncUtils {
    public static Looper mainLooper = Looper.getMainLooper();
    public static Handler mainHandler = new Handler(mainLooper);

    public static void runOnMainThread(Runnable task){
        // A zero delay still queues the task, so a call from the main thread runs it after the
        // current message, not inline.
        mainHandler.postDelayed(task, 0);
    }

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int minPoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public static ExecutorService executor = null;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsynUtils #" + threadCount.getAndIncrement());
        }
    };

    /**
     * Synchronized so only one pool is ever created. Tasks queue once the core threads are busy,
     * extra threads start only when the 128-slot queue is full, and further tasks are rejected by
     * the executor's default policy with RejectedExecutionException.
     */
    public static synchronized void execute(Runnable task){
        if(executor == null){
            executor = new ThreadPoolExecutor(minPoolSize, maxPoolSize, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128), threadFactory);
        }
        executor.execute(task);
    }


}
