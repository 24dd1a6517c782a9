package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a tracker queue's sends on this many background threads (one keeps them in order). */
public class LimitedExecutor implements Executor {
    private final ExecutorService pool;

    public LimitedExecutor(int threads) {
        // threads must be at least 1, or newFixedThreadPool throws IllegalArgumentException.
        this.pool = Executors.newFixedThreadPool(threads, task -> {
            Thread thread = new Thread(task, "tracker-queue");
            // Daemon threads don't keep the JVM alive, so queued sends can be lost at exit.
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
