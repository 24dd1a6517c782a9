package app.handlers;

import app.shopify.CollectionRetryCallback;

/** The "try again" button of a start error dialog: restarts the loads that are still pending. */
public final class RetryRunnable implements Runnable {
    public final CollectionRetryCallback retry;
    public final int kind;

    public RetryRunnable(CollectionRetryCallback retry, int kind) {
        this.retry = retry;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The callback receives the literal answer "YES"; kind does not change what run() does.
        retry.onConfirm("YES");
    }
}
