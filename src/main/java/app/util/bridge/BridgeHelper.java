/*
 * Keeps one single-thread executor behind a synchronized singleton; getInstance swaps in a new
 * helper once the old executor has been shut down.
 */
package app.util.bridge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs printer work (opening ports, sending print jobs) off the main thread, one task at a time
 * in submission order. After shutdown, the next getInstance starts a fresh worker.
 */
public class BridgeHelper {

    private static BridgeHelper instance;

    private final ExecutorService executor;

    private BridgeHelper() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static synchronized BridgeHelper getInstance() {
        // A caller keeping the old reference still sees the shut-down executor, and tasks queued
        // on it may still be running when the new worker starts, so order holds only within one
        // worker.
        if (instance == null || instance.executor.isShutdown()) {
            instance = new BridgeHelper();
        }
        return instance;
    }

    /**
     * Tasks given after shutdown are dropped.
     */
    public void execute(Runnable runnable) {
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    public void post(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Queued tasks still run; new ones are refused.
     */
    public void shutdown() {
        executor.shutdown();
    }

    public void release() {
        shutdown();
    }
}
