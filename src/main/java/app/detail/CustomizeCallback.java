package app.detail;

import app.callback.BooleanListener;
import app.handlers.BasketNavigationTask;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.activity.CustomizeProductDetailActivity;

/**
 * Kind 2 belongs to the activity constructor and falls to invoke's default, l0.
 */
public final class CustomizeCallback implements x4.n_2.a_2, BooleanListener {
    public final int kind;
    public final Object target;
    public final int attempt;
    public final long variantId;
    public final long productId;

    public CustomizeCallback(AnalyticsListener.a_2 target, int index, long startTime, long endTime, int kind) {
        this.kind = kind;
        this.target = target;
        this.attempt = index;
        this.variantId = startTime;
        this.productId = endTime;
    }

    /**
     * The parameter order differs from the other constructor: both ids come before attempt here.
     */
    public CustomizeCallback(CustomizeProductDetailActivity target, long variantId, long productId, int attempt) {
        this.kind = 2;
        this.target = target;
        this.variantId = variantId;
        this.productId = productId;
        this.attempt = attempt;
    }

    @Override
    public void onDone(boolean done) {
        // This works only for the activity constructor. The task is posted to the UI thread with
        // done, both ids and attempt.
        CustomizeProductDetailActivity activity = (CustomizeProductDetailActivity) target;
        activity.runOnUiThread(new BasketNavigationTask(activity, done, variantId, productId, attempt));
    }

    @Override
    public void invoke(Object event) {
        switch (kind) {
            case 0: {
                ((AnalyticsListener) event).C();
                return;
            }
            default: {
                ((AnalyticsListener) event).l0();
                return;
            }
        }
    }
}
