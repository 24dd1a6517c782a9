/*
 * Works on a single shipping rate for the shipping fragment. Any type other than 0 hands the rate
 * to handleShippingItem. Type 0 shows the no-internet dialog and gives it a new
 * ShippingItemRunnable with the same fragment and rate but type 1, which hands the rate on when
 * run.
 */
package app.callback2;

import app.callback.AlertDialogHelper;

import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingItemRunnable implements Runnable {
    public final int type;
    public final CommonShippingFragment fragment;
    public final com.shopify.buy3.Storefront.ShippingRate item;

    public ShippingItemRunnable(CommonShippingFragment fragment, com.shopify.buy3.Storefront.ShippingRate item, int type) {
        this.type = type;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                offerRetry();
                break;
            default:
                handleItem();
                break;
        }
    }

    private void offerRetry() {
        CommonShippingFragment shippingFragment = fragment;

        AlertDialogHelper alertDialogHelper =
                new AlertDialogHelper(shippingFragment.getSafeContext());
        // The new runnable keeps this one's rate, so whatever the dialog triggers later still
        // works on the same item.
        alertDialogHelper.showNoInternetDialog(
                new ShippingItemRunnable(shippingFragment, item, 1),
                true, null);
    }

    private void handleItem() {
        fragment.handleShippingItem(item);
    }
}
