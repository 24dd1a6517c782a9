package app.callback2;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import app.callback.AlertDialogHelper;
import app.res.R;

/**
 * Runnable selected by action: 0 disables submit and shows progress, 2 offers a retry dialog, 3
 * submits, 4 warns about unfilled fields, and every other action re-enables submit and hides
 * progress.
 */
public final class ShippingUiTask
        implements
        Runnable {

    public final int action;
    public final CommonShippingFragment fragment;

    public ShippingUiTask(CommonShippingFragment fragment, int action) {
        this.action = action;
        // The switch has only a default, so the fragment is stored for every action.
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
                CommonShippingFragment fragment0 = this.fragment;
                fragment0.continueButton.setEnabled(false);
                ((CommonCheckoutActivity) fragment0.getActivity())
                        .progressView.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                CommonShippingFragment fragment = this.fragment;
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            case 2: {
                CommonShippingFragment fragment1 = this.fragment;
                // Retrying from the dialog runs ShippingStepTask action 0, which calls
                // retryRequest.
                new AlertDialogHelper(fragment1.getSafeContext()).showNoInternetDialog(new ShippingStepTask(fragment1, 0
                ), true, null);
                return;
            }
            case 3: {
                this.fragment.submitShipping();
                return;
            }
            case 4: {
                CommonShippingFragment fragment3 = this.fragment;
                new AlertDialogHelper(fragment3.getSafeContext()).showWarningDialog(fragment3
                        .getResources().getString(R.string.application_alert_message_please_fill),
                        fragment3.getString(R.string.button_title_ok).toUpperCase(), new CheckoutProgressRunnable(fragment3, 3
                        ), false);
                return;
            }
            case 5: {
                CommonShippingFragment fragment = this.fragment;
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }

            case 6: {
                CommonShippingFragment fragment = this.fragment;
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            case 7: {
                CommonShippingFragment fragment = this.fragment;
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            default:
                CommonShippingFragment fragment = this.fragment;
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
        }
    }
}
