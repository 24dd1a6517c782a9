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
        // On success the add is retried with quantity 0, not a user quantity.
        if (success) {
            owner.request.activity.addToBasket(productId, variantId, 0);
        } else {
            Activity activity = owner.request.activity;
            // The warning can't be cancelled (false). Its one button takes the listener that
            // ScreenFollowUpRunnable builds from the product activity.
            new AlertDialogHelper(activity).showWarningDialog(
                    activity.getString(R.string.ann_error_has_occured),
                    owner.request.activity.getString(R.string.button_title_ok),
                    new ScreenFollowUpRunnable(owner.request.activity),
                    false);
        }
    }
}
