/*
 * Posts delayed runnables through a Handler while tracking each one in a doubly linked list, so
 * removeCallbacks can find a task by identity. wrap links a new Node after the sentinel under one
 * lock shared by every node and returns the node's RunnableHandle, which is what gets posted. When
 * the handle runs, it unlinks its node and then runs the task; removeCallbacks unlinks the node
 * and removes its handle from the Handler. The linked nodes hold their tasks strongly, so the
 * handle's weak references stay set while a node is listed.
 */
package app.fastscroll.internal;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedRunner {

    public Lock lock = new ReentrantLock();

    public DelayedRunner() {
        // The sentinel carries no task and is never unlinked; it only heads the list.
        sentinel = new Node(lock, null);
        // The no-argument Handler binds to the current thread's Looper, so the runner must be
        // built on a thread that has one, and tasks run there.
        handler = new CallbackHandler();
    }

    @VisibleForTesting
    public final Node sentinel;
    public final CallbackHandler handler;

    public final boolean postDelayed(Runnable action, long delayMillis) {
        Runnable wrappedAction = wrap(action);
        // Returns the Handler's result, false when its Looper is quitting.
        return handler.postDelayed(wrappedAction, delayMillis);
    }

    public final RunnableHandle wrap(@NonNull Runnable action) {
        if (action == null) throw new NullPointerException("Runnable can't be null");
        Node newNode = new Node(lock, action);
        Node sentinel = this.sentinel;
        // Each new node goes right after the sentinel, so the newest comes first. Example: posting
        // A twice gives sentinel → A2 → A1, and removeCallbacks(A) cancels only A2.
        sentinel.lock.lock();
        try {
            Node oldNext = sentinel.next;
            if (oldNext != null) {
                oldNext.prev = newNode;
            }
            newNode.next = sentinel.next;
            sentinel.next = newNode;
            newNode.prev = sentinel;
        } finally {
            sentinel.lock.unlock();
        }
        return newNode.handle;
    }


    public final void removeCallbacks(Runnable task) {
        RunnableHandle matchingHandle = null;
        Node sentinel = this.sentinel;
        sentinel.lock.lock();
        try {
            Node currentNode = sentinel.next;
            while (currentNode != null) {
                if (currentNode.task == task) {
                    // unlink takes the same lock again; ReentrantLock lets this thread re-enter
                    // it.
                    matchingHandle = currentNode.unlink();
                    break;
                }
                currentNode = currentNode.next;
            }
        } finally {
            sentinel.lock.unlock();
        }
        if (matchingHandle != null) {
            // The Handler removal happens after the lock is released, so list edits and Handler
            // calls never overlap under it.
            handler.removeCallbacks(matchingHandle);
        }
    }

    public static class RunnableHandle implements Runnable {
        public final WeakReference<Runnable> taskRef;
        public final WeakReference<Node> nodeRef;

        public RunnableHandle(WeakReference<Runnable> taskRef, WeakReference<Node> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable task = taskRef.get();
            Node node = nodeRef.get();
            if (node != null) {
                // The node is unlinked before the task runs, so a task that calls removeCallbacks
                // on itself finds no match.
                node.unlink();
            }
            if (task != null) task.run();
        }
    }

    public static class Node {
        @NonNull
        public final Runnable task;
        @Nullable public Node prev;
        @Nullable public Node next;
        @NonNull public final RunnableHandle handle;
        @NonNull public Lock lock;

        public Node(@NonNull Lock lock, @NonNull Runnable task) {
            this.task = task;
            this.lock = lock;
            this.handle = new RunnableHandle(new WeakReference<>(task), new WeakReference<>(this));
        }

        /**
         * Unlinking an already detached node changes nothing, as prev and next are null, and it
         * still returns the handle.
         */
        public RunnableHandle unlink() {
            lock.lock();
                try {
                    if (prev != null) {
                        prev.next = next;
                    }
                    if (next != null) {
                        next.prev = prev;
                    }
                    prev = null;
                    next = null;
                } finally {
                    lock.unlock();
                }
            return handle;
        }
    }

    public static class CallbackHandler extends Handler {
        public CallbackHandler() { }
        /**
         * Always null, so handleMessage returns at once; posted runnables are run by Handler's own
         * dispatch and never reach it.
         */
        @Nullable public final WeakReference<Callback> callbackRef = null;

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) return;
            Callback callback = callbackRef.get();
            if (callback == null) return;

            callback.handleMessage(msg);
        }
    }
}
