package app.web;

/**
 * Follows a web view's load progress (0 to 100, as its chrome client reports it) and tells the
 * callback when a load starts, moves on and finishes.
 */
public final class PageLoader {

    public interface Callback {
        void onStarted(PageLoader loader);

        void onProgressChanged(PageLoader loader);

        void onFinished(PageLoader loader);
    }

    public final Callback callback;
    /** The progress of the load under way; -1 when none is. */
    public int progress = -1;

    public PageLoader(Callback callback) {
        this.callback = callback;
    }

    /**
     * The first report after an idle state starts a load. A report of 100 or more ends it and
     * resets progress to -1, so the next report starts a new load. onProgressChanged still sees
     * the final value before onFinished sees -1. For example, 10, 60, 100 calls started, changed
     * three times, then finished.
     */
    public void onProgress(int newProgress) {
        if (progress < 0) {
            callback.onStarted(this);
        }
        progress = newProgress;
        callback.onProgressChanged(this);
        if (newProgress >= 100) {
            progress = -1;
            callback.onFinished(this);
        }
    }
}
