/*
 * Runnable for one shipping-step action chosen by the constructor code. Code 0 retries the
 * request, and 1 refreshes shipping. Every other value re-enables the continue button and hides
 * the checkout activity's progress view, which requires the fragment to be attached to a
 * CommonCheckoutActivity.
 */
package app.callback2;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingStepTask
        implements
        Runnable {

    public final int action;
    public final CommonShippingFragment fragment;

    /**
     * ShippingUiTask passes 0 as the retry action for its no-internet dialog, so pressing retry
     * calls retryRequest.
     */
    public ShippingStepTask(CommonShippingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                this.fragment.retryRequest();
                return;
            }
            case 1: {
                this.fragment.refreshShipping();
                return;
            }
            case 2: {
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }
            // Cases 2, 3 and 4 run the same steps as the default, so any code other than 0 or 1
            // ends the busy state.
            case 3: {
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity())
                        .progressView.setVisibility(View.GONE);
                return;
            }

            case 4: {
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
