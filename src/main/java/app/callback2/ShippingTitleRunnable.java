package app.callback2;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.util.AppUtils;

import java.util.Locale;

/**
 * The review step's rate is chosen (ReviewResultCallback 0: the first rate once they are ready):
 * its title and price (in the currency given) show, and the rate goes onto the checkout unless
 * the checkout already has a shipping line.
 */
public final class ShippingTitleRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final String currency;
    public final int kind;

    public ShippingTitleRunnable(CommonReviewFragment fragment, String currency, int kind) {
        this.fragment = fragment;
        this.currency = currency;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The amount is fixed to two decimals in Locale.ROOT before formatPrice adds the currency.
        // For example, 5.5 gives "5.50" with a dot whatever the device locale.
        fragment.shippingText.setText(fragment.selectedShipping.e("title") + " " + AppUtils.formatPrice(
                String.format(Locale.ROOT, "%.2f", fragment.shippingAmount), null, currency, null, false, false));
        // If the checkout already has a shipping line, no update is sent, so the progress ends
        // here. Otherwise it stays on for applyShipping.
        if (BelritoApplication.instance.checkout.e("shippingLine") == null) {
            fragment.applyShipping(fragment.selectedShipping);
        } else {
            fragment.progressLayout.setVisibility(android.view.View.GONE);
        }
    }
}
