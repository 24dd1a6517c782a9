/*
 * Carries a basket request's outcome back to the UI thread, either straight to a
 * CommonBasketActivity or through a CheckoutCallback. The constructor used fixes both target and
 * mode. showSpinner is stored in flag and passed unchanged into the posted Runnable, along with
 * success and the argument array.
 */
package app.handlers;

import app.shopify.CompletionCallback;
import com.belrito.base.activity.CommonBasketActivity;

/**
 * CompletionCallback for basket flows in CommonBasketActivity.
 */
public final class BasketUpdateCallback implements CompletionCallback {
    public final Object target;
    public final boolean flag;
    /**
     * Set only by the constructors, 0 with an activity target and 1 with a CheckoutCallback
     * target; the cast in onResult depends on this pairing.
     */
    public final int mode;

    public BasketUpdateCallback(CommonBasketActivity activity, boolean showSpinner) {
        this.mode = 0;
        this.target = activity;
        this.flag = showSpinner;
    }

    public BasketUpdateCallback(CommonBasketActivity.CheckoutCallback delegate, boolean showSpinner) {
        this.mode = 1;
        this.target = delegate;
        this.flag = showSpinner;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        // Mode 0 targets the activity directly; any other mode targets CheckoutCallback and
        // runs CheckoutTask on its activity's UI thread.
        switch (mode) {
            case 0: {
                CommonBasketActivity a = (CommonBasketActivity) target;
                boolean ok = success;
                boolean show = flag;
                Object[] data = args;
                a.runOnUiThread(new BasketCheckoutRunnable(a, ok, show, data, 0));
                return;
            }
            default:
                CommonBasketActivity.CheckoutCallback a = (CommonBasketActivity.CheckoutCallback) target;
                boolean ok = success;
                boolean show = flag;
                Object[] data = args;
                // The delegate's activity field supplies the UI thread on this path.
                a.activity.runOnUiThread(new CheckoutTask(a, ok, show, data));
        }
    }
}
