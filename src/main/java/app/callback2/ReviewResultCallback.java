/*
 * Handles replies to the review fragment's requests, with the type code fixed at construction
 * choosing the handler: 0 reads the reply as shipping rates and any other code reads it as a
 * checkout update. On success, the rate handler stores the first rate and its parsed amount on the
 * fragment and posts a ShippingTitleRunnable with the currency. Failures post a
 * ReviewErrorRunnable with code 2 or 4. Every UI step goes through runOnUiThread and is dropped
 * when the fragment is detached.
 */
package app.callback2;

import android.text.TextUtils;

import app.shopify.ResponseCallback;

import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.util.AppUtils;

import java.util.List;

public final class ReviewResultCallback implements ResponseCallback {
    public final CommonReviewFragment fragment;
    public final int type;

    public ReviewResultCallback(CommonReviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        switch (type) {
            case 0:
                onShippingRates(success, args);
                break;

            default:
                onCheckoutUpdated(success, args);
                break;
        }
    }

    private void onShippingRates(boolean success, Object[] args) {
        CommonReviewFragment reviewFragment = fragment;

        if (success) {
            // Only the first rate in the list held by args[0] is used; an empty list makes get(0)
            // throw.
            reviewFragment.selectedShipping = (com.shopify.buy3.Storefront.ShippingRate) ((List) args[0]).get(0);
            reviewFragment.shippingAmount = AppUtils.parseAmount(
                    reviewFragment.selectedShipping.o().n());
            String currency = reviewFragment.selectedShipping.o().o().toString();

            // When the rate's price has no currency code, the checkout's currency is used instead.
            if (TextUtils.isEmpty(currency)) {
                currency = reviewFragment.checkout.p().toString();
            }

            if (reviewFragment.getActivity() != null) {
                reviewFragment.getActivity().runOnUiThread(new ShippingTitleRunnable(reviewFragment, currency, 0));
            }
        } else {
            if (reviewFragment.getActivity() != null) {
                reviewFragment.getActivity().runOnUiThread(new ReviewErrorRunnable(reviewFragment, args, 2));
            }
        }
    }

    private void onCheckoutUpdated(boolean success, Object[] args) {
        CommonReviewFragment reviewFragment = fragment;

        // Success posts a ReviewStateRunnable with code 1; the reply arguments are forwarded only
        // in the failure case.
        if (success) {
            if (reviewFragment.getActivity() != null) {
                reviewFragment.getActivity()
                        .runOnUiThread(new ReviewStateRunnable(reviewFragment, 1));
            }
        } else {
            if (reviewFragment.getActivity() != null) {
                reviewFragment.getActivity().runOnUiThread(new ReviewErrorRunnable(reviewFragment, args, 4));
            }
        }
    }
}
