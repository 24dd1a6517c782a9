/*
 * Turns one of five kinds of targets into a Runnable that can be posted to the main thread. The
 * constructor overload picks an action code and stores the target, and run() casts the target back
 * and performs the fixed action for that code.
 */
package app.shopify;

import android.app.Activity;

import app.callback.ProductListCallback;
import app.events.EventCallback;

import com.belrito.theme1.activity.Theme1MainActivity;

/** Minimal Runnables used as main-thread callbacks. */
public final class ActionRunnable implements Runnable {
    /**
     * Set only by the constructor that also sets target, so the cast in run() always matches the
     * stored type: 0 result callback, 1 product-list callback, 2 event callback, 3 activity, 4
     * theme main activity.
     */
    public final int actionType;
    public final Object target;

    public ActionRunnable(ResultCallback callback) {
        this.actionType = 0;
        this.target = callback;
    }

    public ActionRunnable(ProductListCallback callback) {
        this.actionType = 1;
        this.target = callback;
    }

    public ActionRunnable(EventCallback callback) {
        this.actionType = 2;
        this.target = callback;
    }

    public ActionRunnable(Activity activity) {
        this.actionType = 3;
        this.target = activity;
    }

    public ActionRunnable(Theme1MainActivity activity) {
        this.actionType = 4;
        this.target = activity;
    }

    @Override
    public final void run() {
        // Every action uses fixed values: a true result, a product-list result of five nulls and
        // 0, an event with two nulls, finishing the activity's task affinity, or a screen refresh.
        switch (actionType) {
            case 0:
                ((ResultCallback) target).onResult(true);
                break;
            case 1:
                ((ProductListCallback) target)
                        .onResult(null, null, null, null, null, 0);
                break;
            case 2:
                ((EventCallback) target).onEvent(null, null);
                break;
            case 3:
                ((Activity) target).finishAffinity();
                break;
            case 4:
                ((Theme1MainActivity) target).refreshScreen();
                break;
        }
    }
}
