/*
 * Adapts one object to two callback roles. Built with a CommonBasketActivity, it answers a basket
 * response by running a BasketCheckoutRunnable on the UI thread. Used as an x4.n_2.a_2, it
 * forwards an event to an AnalyticsListener, and kind decides which listener methods are called.
 */
package app.detail;

import app.handlers.BasketCheckoutRunnable;
import app.shopify.ResponseCallback;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.activity.CommonBasketActivity;

public final class AnalyticsDispatcher implements x4.n_2.a_2, ResponseCallback {
    public final int kind;
    public final Object target;
    public final boolean fromDiscount;

    /**
     * The first argument is only stored as target; invoke acts on the object passed to it, not on
     * target.
     */
    public AnalyticsDispatcher(AnalyticsListener.a_2 target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.fromDiscount = flag;
    }

    public AnalyticsDispatcher(CommonBasketActivity target, boolean fromDiscount) {
        this.kind = 4;
        this.target = target;
        this.fromDiscount = fromDiscount;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        // This cast only succeeds for an instance made by the activity constructor.
        CommonBasketActivity activity = (CommonBasketActivity) target;
        // The runnable is queued on the UI thread with success, fromDiscount and results
        // unchanged, plus a trailing 1.
        activity.runOnUiThread(new BasketCheckoutRunnable(activity, success, fromDiscount, results, 1));
    }

    @Override
    public void invoke(Object object) {
        switch (kind) {
            case 0: {
                // Kind 0 makes two listener calls, L then Q, in that order.
                AnalyticsListener listener = (AnalyticsListener) object;
                listener.L();
                listener.Q();
                return;
            }
            case 1: {
                ((AnalyticsListener) object).D();
                return;
            }
            case 2: {
                ((AnalyticsListener) object).q();
                return;
            }
            // Any kind other than 0, 1 or 2 lands here, including the 4 set by the activity
            // constructor.
            default: {
                ((AnalyticsListener) object).o();
                return;
            }
        }
    }
}
