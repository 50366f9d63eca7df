/*
 * Tells whether the caller is on the main looper and hands background jobs to one shared cached
 * pool; execute, runInBackground and runOnBackground are identical.
 */
package app.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类
 */
public class ThreadUtils {

    /**
     * Shared pool for short background jobs such as waiting for a camera preview.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        // Looper.myLooper() is null on a thread without a looper, which gives false here.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
