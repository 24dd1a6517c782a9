package actions;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonReviewListActivity;

import java.util.Map;

import io.swagger.client.model.ProductReviewResponseWrapper;

/**
 * On the main thread: a review page's reviews join the list; or (the basket's out-of-stock
 * dialog) the quantities the store has (variant id to quantity, 0 for none) replace the basket's.
 */
public final class DeferredAction implements Runnable {
    public final CommonReviewListActivity activity;
    public final CommonBasketActivity.CheckoutCallback checkout;
    public final Object[] result;

    /**
     * Review mode: checkout stays null, which is how run picks the review path.
     */
    public DeferredAction(CommonReviewListActivity activity, Object[] result) {
        this.activity = activity;
        this.checkout = null;
        this.result = result;
    }

    public DeferredAction(CommonBasketActivity.CheckoutCallback checkout, Object[] result) {
        this.activity = null;
        this.checkout = checkout;
        this.result = result;
    }

    @Override
    public void run() {
        if (checkout == null) {
            // In review mode result[0] must hold a ProductReviewResponseWrapper.
            activity.showReviews(((ProductReviewResponseWrapper) result[0]).getContent());
            return;
        }
        for (Map.Entry<?, ?> corrected : ((Map<?, ?>) result[0]).entrySet()) {
            // Keys must be Strings and values Integers. For example {"a": 2, "b": 0} sets a to 2
            // and removes b from the cart.
            if ((Integer) corrected.getValue() > 0) {
                BelritoApplication.instance.cartItems.put((String) corrected.getKey(), (Integer) corrected.getValue());
            } else {
                BelritoApplication.instance.cartItems.remove(corrected.getKey());
            }
        }
        // Lines refresh once, after every correction has been applied.
        checkout.activity.updateLines();
    }
}
