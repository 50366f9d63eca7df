package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One main-thread handler and one background pool for the whole app. post, postToMain and
 * postDelayed run on the main thread; execute and runInBackground run on the pool.
 */
public class MainExecutor {

    private static volatile MainExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService background = Executors.newCachedThreadPool();

    private MainExecutor() {
    }

    public static MainExecutor getInstance() {
        if (instance == null) {
            synchronized (MainExecutor.class) {
                if (instance == null) {
                    instance = new MainExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the task on the main thread after the current message, even when called from it.
     */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs the task on the main thread: at once when already there, otherwise posted.
     */
    public void postToMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
