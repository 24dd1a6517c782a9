/*
 * Forwards a completion result to the basket screen's UI thread, together with the title, dialog
 * flag and message key fixed at construction. onResult only copies these into a BasketOrderTask,
 * so that task does all handling of success and args.
 */
package app.handlers;

import app.shopify.CompletionCallback;
import com.belrito.base.activity.CommonBasketActivity;

/**
 * CompletionCallback that hands the result and its arguments on to the basket's UI thread.
 */
public final class BasketOrderCallback implements CompletionCallback {
    public final CommonBasketActivity activity;
    public final String title;
    /**
     * Holds the constructor's showDialog argument.
     */
    public final boolean flag;
    public final String message;

    public BasketOrderCallback(final CommonBasketActivity activity,
                               String title, boolean showDialog, String message) {
        this.activity = activity;
        this.title = title;
        this.flag = showDialog;
        this.message = message;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonBasketActivity a = activity;
        String title = this.title;
        boolean showDialog = flag;
        String msgKey = message;
        Object[] data = args;
        a.runOnUiThread(new BasketOrderTask(a, success, title, showDialog, msgKey, data));
    }
}
