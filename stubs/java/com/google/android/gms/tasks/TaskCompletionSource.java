// Stand-in for Play services Tasks (Play services cannot be had here): makes a Task and completes
// it once with a result or an exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.complete(result, null)) throw new IllegalStateException("Task is already complete");
    }

    /**
     * A null exception is not rejected here: complete(null, null) marks the task successful with a
     * null result. Play services instead throws NullPointerException when the exception is null.
     */
    public void setException(Exception e) {
        if (!task.complete(null, e)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.complete(result, null);
    }

    public boolean trySetException(Exception e) {
        return task.complete(null, e);
    }

    private static final class TaskImpl<T> extends Task<T> {
        /** Runs listeners added without an executor on the main thread. */
        private static final Executor MAIN = new Executor() {
            private Handler handler;

            @Override
            public synchronized void execute(Runnable command) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
                handler.post(command);
            }
        };

        private final Object lock = new Object();
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private T result;
        private Exception exception;

        boolean complete(T value, Exception e) {
            List<Runnable> toRun;
            synchronized (lock) {
                if (complete) return false;
                complete = true;
                result = value;
                exception = e;
                toRun = new ArrayList<>(pending);
                pending.clear();
                lock.notifyAll();
            }
            for (Runnable r : toRun) r.run();
            return true;
        }

        void awaitDone() throws InterruptedException {
            synchronized (lock) {
                while (!complete) lock.wait();
            }
        }

        boolean awaitDone(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            synchronized (lock) {
                while (!complete) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) return false;
                    lock.wait(left);
                }
                return true;
            }
        }

        private Task<T> whenDone(final Executor executor, final Runnable action) {
            Runnable dispatch = new Runnable() {
                @Override
                public void run() {
                    executor.execute(action);
                }
            };
            synchronized (lock) {
                if (!complete) {
                    pending.add(dispatch);
                    return this;
                }
            }
            dispatch.run();
            return this;
        }

        @Override
        public boolean isComplete() {
            synchronized (lock) {
                return complete;
            }
        }

        @Override
        public boolean isSuccessful() {
            synchronized (lock) {
                return complete && exception == null;
            }
        }

        @Override
        public boolean isCanceled() {
            // Always false, because this stub has no CancellationToken or other way to cancel. In
            // Play services a task can end canceled, which isCanceled then reports.
            return false;
        }

        @Override
        public T getResult() {
            synchronized (lock) {
                if (!complete) throw new IllegalStateException("Task is not yet complete");
                if (exception != null) throw new RuntimeExecutionException(exception);
                return result;
            }
        }

        @Override
        public Exception getException() {
            synchronized (lock) {
                return exception;
            }
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(MAIN, listener);
        }

        @Override
        public Task<T> addOnSuccessListener(Executor executor, final OnSuccessListener<? super T> listener) {
            return whenDone(executor, new Runnable() {
                @Override
                public void run() {
                    if (isSuccessful()) listener.onSuccess(getResult());
                }
            });
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return addOnFailureListener(MAIN, listener);
        }

        @Override
        public Task<T> addOnFailureListener(Executor executor, final OnFailureListener listener) {
            return whenDone(executor, new Runnable() {
                @Override
                public void run() {
                    Exception e = getException();
                    if (e != null) listener.onFailure(e);
                }
            });
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            return addOnCompleteListener(MAIN, listener);
        }

        @Override
        public Task<T> addOnCompleteListener(Executor executor, final OnCompleteListener<T> listener) {
            final Task<T> self = this;
            return whenDone(executor, new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(self);
                }
            });
        }
    }

    /**
     * This works only on tasks made by this class; any other Task subclass fails the cast with
     * ClassCastException. Play services' Tasks.await accepts any Task.
     */
    static void await(Task<?> task) throws InterruptedException {
        ((TaskImpl<?>) task).awaitDone();
    }

    static boolean await(Task<?> task, long millis) throws InterruptedException {
        return ((TaskImpl<?>) task).awaitDone(millis);
    }
}
