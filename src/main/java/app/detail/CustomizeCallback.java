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
    public final int index;
    public final long startTime;
    public final long endTime;

    public CustomizeCallback(AnalyticsListener.a_2 target, int index, long startTime, long endTime, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The parameter order differs from the other constructor: both times come before index here.
     */
    public CustomizeCallback(CustomizeProductDetailActivity target, long startTime, long endTime, int index) {
        this.kind = 2;
        this.target = target;
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
    }

    @Override
    public void onDone(boolean done) {
        // This works only for the activity constructor. The task is posted to the UI thread with
        // done, both times and index.
        CustomizeProductDetailActivity activity = (CustomizeProductDetailActivity) target;
        activity.runOnUiThread(new BasketNavigationTask(activity, done, startTime, endTime, index));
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
