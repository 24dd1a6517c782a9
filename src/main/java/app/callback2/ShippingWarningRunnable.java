/*
 * Runs one of six UI steps for the shipping fragment, chosen by the type code. Code 0 shows the
 * no-internet dialog with a ShippingStepTask of code 1. Code 2 shows a warning dialog with the
 * last-name address error message, an OK button and a ShippingUiTask of code 6. Codes 1, 3 and 4,
 * and any other code, re-enable the continue button and hide the checkout activity's progress
 * view, so the fragment must then be attached to a CommonCheckoutActivity.
 */
package app.callback2;

import android.view.View;

import app.callback.AlertDialogHelper;
import app.res.R;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingWarningRunnable implements Runnable {
    public final int type;
    public final CommonShippingFragment fragment;

    public ShippingWarningRunnable(CommonShippingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Codes outside 0–4 fall into the last case; for example, type 9 behaves like types 1, 3
        // and 4.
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
        AlertDialogHelper advanceShippingDialog =
                new AlertDialogHelper(fragment.getSafeContext());
        advanceShippingDialog.showNoInternetDialog(new ShippingStepTask(fragment,1),true, null);

    }

    private void executeSecond() {
        fragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) fragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeThird() {
        CommonShippingFragment shippingFragment = fragment;
        // The title and button text are upper-cased from their string resources while the message
        // keeps its case; the ShippingUiTask and false are passed to the dialog helper as they
        // are.
        new AlertDialogHelper(shippingFragment.getSafeContext()).showMessageDialog(
                R.drawable.warning_icon,
                shippingFragment.getString(R.string.alert_title_warning).toUpperCase(),
                shippingFragment.getString(R.string.checkout_alert_message_adress_last_name_error),
                shippingFragment.getString(R.string.button_title_ok).toUpperCase(),
                new ShippingUiTask(shippingFragment,6),
                false);
    }

    private void executeFourth() {
        fragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) fragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeFifth() {
        fragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) fragment.getActivity()).progressView.setVisibility(View.GONE);
    }

    private void executeSixth() {
        fragment.continueButton.setEnabled(true);
        ((CommonCheckoutActivity) fragment.getActivity()).progressView.setVisibility(View.GONE);
    }
}
