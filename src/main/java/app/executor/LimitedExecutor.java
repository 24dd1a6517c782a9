package app.executor;

import java.util.concurrent.Executor;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class LimitedExecutor implements Executor {
    public LimitedExecutor(int threads) {
    }

    @Override
    public void execute(Runnable command) {
    }
}
