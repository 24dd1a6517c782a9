/*
 * Serves both as the completion callback for a ProductHelper collection load and as an event
 * forwarder to an AnalyticsListener. On success, onResult clears the "collection" entry from the
 * helper's pending tasks. It then checks for overall completion when flag is set, or otherwise
 * loads the page at position. On failure it reports to the helper's listener and passes a retry
 * callback.
 */
package app.detail;

import app.shopify.CollectionRetryCallback;
import app.shopify.ProductHelper;

import app.callback.BooleanCallback;
import app.callback.LoadListener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

public final class CollectionCallback implements x4.n_2.a_2, BooleanCallback {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final int position;

    public CollectionCallback(ProductHelper target, boolean flag, int position) {
        this.kind = 2;
        this.target = target;
        this.flag = flag;
        this.position = position;
    }

    public CollectionCallback(AnalyticsListener.a_2 target, boolean flag, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public void onResult(boolean success) {
        ProductHelper helper = (ProductHelper) target;
        if (success) {
            // The entry is removed before either branch runs, so it is already gone whether the
            // helper checks completion or loads a page.
            helper.pendingTasks.remove("collection");
            if (flag) {
                helper.checkCompletion();
            } else {
                helper.loadPage(position);
            }
        } else {
            // The reported failure is a plain Exception with no message; if the helper has no
            // listener, nothing is reported.
            Exception error = new Exception();
            LoadListener listener = helper.listener;
            if (listener != null) {
                // The 0 given to onFailure and to CollectionRetryCallback stays fixed whatever
                // position held.
                listener.onFailure(helper, error, 0, new CollectionRetryCallback(helper, 0));
            }
        }
    }

    @Override
    public void invoke(Object event) {
        // Kind 0 calls e(); any other kind, including the 2 set by the ProductHelper constructor,
        // calls G().
        switch (kind) {
            case 0: {
                ((AnalyticsListener) event).e();
                return;
            }
            default: {
                ((AnalyticsListener) event).G();
                return;
            }
        }
    }
}
