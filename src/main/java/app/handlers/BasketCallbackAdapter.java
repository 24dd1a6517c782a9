/*
 * Moves an asynchronous completion result onto the UI thread of the screen that built the adapter.
 * Each constructor sets mode and target together, and onResult casts target back to the type that
 * mode implies.
 */
package app.handlers;

import com.belrito.base.activity.CommonBasketActivity;
import app.shopify.CompletionCallback;
import app.tasks.ActionTask;

/**
 * CompletionCallback that hands the result on to the UI thread of the owning screen.
 */
public final class BasketCallbackAdapter implements CompletionCallback {
    /**
     * 0 when target is a CommonBasketActivity and 1 when it is a SearchQueryListener; any other
     * value makes onResult do nothing.
     */
    public final int mode;
    public final Object target;

    public BasketCallbackAdapter(CommonBasketActivity activity) {
        this.mode = 0;
        this.target = activity;
    }

    public BasketCallbackAdapter(SearchQueryListener activity) {
        this.mode = 1;
        this.target = activity;
    }

    @Override
    public void onResult(boolean flag, Object[] args) {
        switch (mode) {
            case 0: {
                CommonBasketActivity a = (CommonBasketActivity) target;
                a.runOnUiThread(new app.dispatch2.CallbackResultTask(a, flag, args));
                return;
            }
            case 1:
                SearchQueryListener a = (SearchQueryListener) target;
                // Posts on the listener's activity field, with the flag and args passed on
                // unchanged.
                a.activity.runOnUiThread(new ActionTask(flag, args));
        }
    }
}
