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
        CustomizeProductDetailActivity a = activity;
        boolean ok = success;
        long vid = variantId;
        long pid = productId;
        int qty = quantity;

        // Dismissed first, so the dialog goes away on both branches.
        a.progressDialog.dismiss();

        if (ok) {
            // Adds quantity 1 of the encoded variant id whatever qty holds; productId is used
            // only when ok is false.
            BelritoApplication.instance.addBasketItem(AppUtils.encodeVariantId(String.valueOf(vid)), 1);
            EventBus.getDefault().post(new BasketUpdatedEvent());
            Class basketActivityClass = AppUtils.getActivityClass("basket", false);
            a.startActivity(new Intent(a, basketActivityClass));
            // Finishing the product screen after opening the basket keeps Back from returning to
            // it.
            a.finish();
        } else {
            // On failure the ids and quantity go back to the activity to retry the add itself.
            a.addToBasket(pid, vid, qty);
        }
    }
}
