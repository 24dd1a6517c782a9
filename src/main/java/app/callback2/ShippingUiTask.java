/*
 * Runnable that applies one shipping-form UI action, chosen by an integer code, on whatever thread
 * runs it; ShippingPlaceCallback queues it with runOnUiThread. Code 0 enters a busy state:
 * continue disabled, progress shown. 2 shows a no-internet dialog with a retry, 3 submits the
 * shipping form, and 4 warns that fields must be filled. Every other code leaves the busy state
 * again.
 */
package app.callback2;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import app.callback.AlertDialogHelper;
import app.res.R;

public final class ShippingUiTask
        implements
        Runnable {

    public final int action;
    public final CommonShippingFragment fragment;

    /**
     * fragment is assigned for every action value, since the switch has only a default branch.
     */
    public ShippingUiTask(CommonShippingFragment fragment, int action) {
        this.action = action;
        switch (action) {
            default:
                this.fragment = fragment;
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                fragment.continueButton.setEnabled(false);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            case 2: {
                // The retry dialog runs ShippingStepTask action 0, which calls retryRequest on the
                // same fragment.
                new AlertDialogHelper(fragment.getSafeContext()).showNoInternetDialog(new ShippingStepTask(fragment, 0
                ), true, null);
                return;
            }
            case 3: {
                this.fragment.submitShipping();
                return;
            }
            case 4: {
                // The message and OK label come from string resources, with the label upper-cased
                // under the default locale.
                new AlertDialogHelper(fragment.getSafeContext()).showWarningDialog(fragment
                        .getResources().getString(R.string.application_alert_message_please_fill),
                        fragment.getString(R.string.button_title_ok).toUpperCase(), new CheckoutProgressRunnable(fragment, 3
                        ), false);
                return;
            }
            // Codes 1, 5, 6, 7 and any unlisted value, such as the 8 from a successful shipping
            // request, all undo the busy state entered by code 0.
            case 5: {
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }

            case 6: {
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            case 7: {
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            default:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
        }
    }
}
