/*
 * Wraps an Executor so that tasks stop running after shutdown() is called or after the delegate
 * ExecutorService shuts down. The check runs both when a task is submitted and again when the
 * delegate runs it, so tasks queued before shutdown are skipped. shutdown() sets only the local
 * flag and never shuts down the delegate.
 */
package app.scan.detect;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShutdownExecutor implements Executor {
    private final Executor delegate;
    private final AtomicBoolean shutdownFlag = new AtomicBoolean();

    public ShutdownExecutor(@NonNull Executor delegate) {
        this.delegate = delegate;
    }

    private boolean isExecutorShutdown() {
        // A delegate that is not an ExecutorService cannot report shutdown, so only the local flag
        // applies to it.
        if (delegate instanceof ExecutorService) {
            ExecutorService es = (ExecutorService) delegate;
            return es.isShutdown() || es.isTerminated();
        }
        return false;
    }

    private void runIfActive(Runnable r) {
        if (!shutdownFlag.get() && !isExecutorShutdown()) {
            r.run();
        }
    }

    @Override
    public void execute(@NonNull Runnable r) {
        if (!shutdownFlag.get() && !isExecutorShutdown()) {
            delegate.execute(() -> runIfActive(r));
        }
    }

    public void shutdown() {
        shutdownFlag.set(true);
    }
}
