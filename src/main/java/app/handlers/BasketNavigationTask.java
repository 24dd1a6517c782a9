package app.handlers;

import android.content.Intent;

import app.events.BasketUpdatedEvent;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.util.AppUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Dismisses the progress dialog, then either adds the product and opens the basket
 * or hands the ids back to the activity.
 */
public final class BasketNavigationTask implements Runnable {
    public final CustomizeProductDetailActivity activity;
    public final boolean success;
    public final long variantId;
    public final long productId;
    public final int quantity;

    public BasketNavigationTask(final CustomizeProductDetailActivity activity,
                                boolean success, long variantId, long productId, int quantity) {
        this.activity = activity;
        this.success = success;
        this.variantId = variantId;
        this.productId = productId;
        this.quantity = quantity;
    }

    @Override
    public void run() {
        // Dismissed first, so the dialog goes away on both branches.
        activity.progressDialog.dismiss();

        if (success) {
            // Adds quantity 1 of the encoded variant id whatever quantity holds; productId is used
            // only when success is false.
            BelritoApplication.instance.addBasketItem(AppUtils.encodeVariantId(String.valueOf(variantId)), 1);
            EventBus.getDefault().post(new BasketUpdatedEvent());
            Class basketActivityClass = AppUtils.getActivityClass("basket", false);
            activity.startActivity(new Intent(activity, basketActivityClass));
            // Finishing the product screen after opening the basket keeps Back from returning to
            // it.
            activity.finish();
        } else {
            // On failure the ids and quantity go back to the activity to retry the add itself.
            activity.addToBasket(productId, variantId, quantity);
        }
    }
}
