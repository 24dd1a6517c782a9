/*
 * Runs one of six UI steps for a shipping fragment hosted in a CommonCheckoutActivity, picked by
 * the type code given at construction. Type 0 only hides the activity's progress view. Type 1
 * shows the no-internet dialog and hands it a new ShippingUiTask with code 3. Every other code
 * re-enables the continue button and hides the progress view. The cast means the fragment must be
 * attached to a CommonCheckoutActivity when run() executes; otherwise getActivity() returns null
 * or the cast throws.
 */
package app.callback2;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.callback.AlertDialogHelper;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class CheckoutProgressRunnable implements Runnable {
    public final int type;
    public final CommonShippingFragment fragment;

    public CheckoutProgressRunnable(CommonShippingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Codes 2, 3, 4 and any value outside 0–4 all end in the same button-and-progress reset;
        // for example, type 7 falls through to executeSixth.
        switch (type) {
            case 0:
                executeFirst();
                break;
            case 1:
                executeSecond();
                break;
            case 2:
                executeThird();
                break;
            case 3:
                executeFourth();
                break;
            case 4:
                executeFifth();
                break;
            default:
                executeSixth();
                break;
        }
    }

    private void executeFirst() {
        Fragment shippingFragment = fragment;
        ((CommonCheckoutActivity) shippingFragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeSecond() {
        CommonShippingFragment shippingFragment = fragment;
        AlertDialogHelper alertDialogHelper =
                new AlertDialogHelper(shippingFragment.getSafeContext());
        // The task is built fresh from this runnable's fragment, so whatever the dialog does with
        // it acts on the same shipping screen.
        alertDialogHelper.showNoInternetDialog(new ShippingUiTask(shippingFragment ,3),true,
                null);
    }

    private void executeThird() {
        CommonShippingFragment shippingFragment = fragment;
        // The button is re-enabled together with hiding the progress view, so the user can press
        // continue again once this step is over.
        shippingFragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) shippingFragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeFourth() {
        CommonShippingFragment shippingFragment = fragment;
        shippingFragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) shippingFragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeFifth() {
        CommonShippingFragment shippingFragment = fragment;
        shippingFragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) shippingFragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeSixth() {
        CommonShippingFragment shippingFragment = fragment;
        shippingFragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) shippingFragment.getActivity()).progressView.setVisibility(View.GONE);
    }
}
