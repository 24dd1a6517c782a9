/*
 * Shows a message through ProductHelper.appContext. Kind 0 shows it as an info message. Any other
 * kind shows an error message and then finishes that context, which must be an Activity or the
 * cast throws ClassCastException.
 */
package app.shopify;

import android.app.Activity;

import com.belrito.base.util.AppUtils;

/**
 * Shows a message; the second kind also closes the activity.
 */
public final class MessageRunnable implements Runnable {
    public final String message;
    public final int kind;

    public MessageRunnable(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppUtils.showInfoMessage(ProductHelper.appContext, message);
                return;
            default:
                AppUtils.showErrorMessage(ProductHelper.appContext, message);
                ((Activity) ProductHelper.appContext).finish();
                return;
        }
    }
}
