package app.handlers;

import android.app.Activity;

import app.callback.AlertDialogHelper;
import app.res.R;
import com.belrito.base.activity.CustomizeProductDetailActivity;

/**
 * Continues with the ids on success, otherwise shows an error dialog.
 */
public final class ErrorDialogTask implements Runnable {
    public final CustomizeProductDetailActivity.ProductRequest.ResponseHandler owner;
    public final boolean success;
    public final long productId;
    public final long variantId;

    public ErrorDialogTask(final CustomizeProductDetailActivity.ProductRequest.ResponseHandler owner,
                           boolean success, long productId, long variantId) {
        this.owner = owner;
        this.success = success;
        this.productId = productId;
        this.variantId = variantId;
    }

    @Override
    public void run() {
        CustomizeProductDetailActivity.ProductRequest.ResponseHandler a = owner;
        boolean status = success;
        long pid = productId;
        long vid = variantId;

        // On success the add is retried with quantity 0, not a user quantity.
        if (status) {
            a.request.activity.addToBasket(pid, vid, 0);
        } else {
            Activity activity = a.request.activity;
            // The warning can't be cancelled (false). Its one button takes the listener that
            // ScreenFollowUpRunnable builds from the product activity.
            new AlertDialogHelper(activity).showWarningDialog(
                    activity.getString(R.string.ann_error_has_occured),
                    a.request.activity.getString(R.string.button_title_ok),
                    new ScreenFollowUpRunnable(a.request.activity),
                    false);
        }
    }
}
