/*
 * Holds one shared single-thread executor, so log tasks run one at a time in the order they were
 * submitted.
 */
package app.core.common.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single thread that writes, cleans and zips log files, so file work never overlaps.
 */
public class AppExecutor {

    /**
     * Public, so callers may submit to it directly; it is never shut down here.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppExecutor() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
