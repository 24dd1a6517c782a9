/*
 * Shows one warning dialog for a failed shipping-step request, with the dialog style and the
 * follow-up action chosen by caseId. Callers pass the fragment, the result array from a request
 * and a case; ShippingRatesCallback posts it through runOnUiThread with cases 0, 2 and 7. Each
 * case takes its message from args[0] when args holds at least one element, and otherwise falls
 * back to the ann_error_has_occured string. In every case the button label is the upper-cased OK
 * string and the dialog is shown with false as its last argument.
 */
package app.callback2;

import android.view.View;

import app.callback.AlertDialogHelper;
import app.res.R;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingAlertRunnable implements Runnable {

    /**
     * Selects the branch in run(): values 0 to 10 each have their own branch, and any other value
     * takes the default branch.
     */
    public final int caseId;

    public ShippingAlertRunnable(CommonShippingFragment fragment, Object[] args, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
        this.args = args;
    }

    public final CommonShippingFragment fragment;
    /**
     * The request's result array. Only its first element is read, and that element must then be a
     * String or the cast in run() throws ClassCastException. Null or empty args selects the
     * fallback message.
     */
    public final Object[] args;

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                Object[] messages = this.args;
                // Example: args = {"Zip code is invalid"} shows that text, while args = null or an
                // empty array shows the ann_error_has_occured string. This plain warning dialog
                // takes ShippingDialogAction mode 1 as its action.
                new AlertDialogHelper(commonShippingFragment.getSafeContext()).showWarningDialog(messages != null && messages.length > 0 ? (String) messages[0] : commonShippingFragment.getString(R.string.ann_error_has_occured), commonShippingFragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogAction(commonShippingFragment, 1), false);
                return;
            case 1:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                Object[] messages2 = this.args;
                // Unlike case 0, this uses showMessageDialog, which also takes the warning icon
                // and the upper-cased warning title. Its action is ShippingDialogHandler mode 3.
                new AlertDialogHelper(commonShippingFragment2.getSafeContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment2.getString(R.string.alert_title_warning).toUpperCase(), messages2 != null && messages2.length > 0 ? (String) messages2[0] : commonShippingFragment2.getString(R.string.ann_error_has_occured), commonShippingFragment2.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogHandler(commonShippingFragment2, 3), false);
                return;
            case 2:
                CommonShippingFragment commonShippingFragment3 = this.fragment;
                Object[] messages3 = this.args;
                // Same titled dialog as case 1 but with a ShippingDialogAction. Cases 2, 3 and 9
                // differ only in its mode (3, 4 and 5).
                new AlertDialogHelper(commonShippingFragment3.getSafeContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment3.getString(R.string.alert_title_warning).toUpperCase(), messages3 != null && messages3.length > 0 ? (String) messages3[0] : commonShippingFragment3.getString(R.string.ann_error_has_occured), commonShippingFragment3.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogAction(commonShippingFragment3, 3), false);
                return;
            case 3:
                CommonShippingFragment commonShippingFragment4 = this.fragment;
                Object[] messages4 = this.args;
                new AlertDialogHelper(commonShippingFragment4.getSafeContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment4.getString(R.string.alert_title_warning).toUpperCase(), messages4 != null && messages4.length > 0 ? (String) messages4[0] : commonShippingFragment4.getString(R.string.ann_error_has_occured), commonShippingFragment4.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogAction(commonShippingFragment4, 4), false);
                return;
            case 4:
                CommonShippingFragment commonShippingFragment5 = this.fragment;
                Object[] messages5 = this.args;
                // Cases 4, 6 and 8 are the only ones that build the helper from getContext()
                // rather than getSafeContext(). This warning dialog hands off to ShippingUiAction
                // mode 4.
                new AlertDialogHelper(commonShippingFragment5.getContext()).showWarningDialog(messages5 != null && messages5.length > 0 ? (String) messages5[0] : commonShippingFragment5.getString(R.string.ann_error_has_occured), commonShippingFragment5.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiAction(commonShippingFragment5, 4), false);
                return;
            case 5:
                CommonShippingFragment commonShippingFragment6 = this.fragment;
                Object[] messages6 = this.args;
                new AlertDialogHelper(commonShippingFragment6.getSafeContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment6.getString(R.string.alert_title_warning).toUpperCase(), messages6 != null && messages6.length > 0 ? (String) messages6[0] : commonShippingFragment6.getString(R.string.ann_error_has_occured), commonShippingFragment6.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogHandler(commonShippingFragment6, 4), false);
                return;
            case 6:
                CommonShippingFragment commonShippingFragment7 = this.fragment;
                Object[] messages7 = this.args;
                // Titled dialog whose action is ShippingClickHandler mode 7; no other case uses
                // that handler.
                new AlertDialogHelper(commonShippingFragment7.getContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment7.getString(R.string.alert_title_warning).toUpperCase(), messages7 != null && messages7.length > 0 ? (String) messages7[0] : commonShippingFragment7.getString(R.string.ann_error_has_occured), commonShippingFragment7.getString(R.string.button_title_ok).toUpperCase(), new ShippingClickHandler(commonShippingFragment7, 7), false);
                return;
            case 7:
                CommonShippingFragment commonShippingFragment8 = this.fragment;
                Object[] messages8 = this.args;
                // Cases 7 and 10 first undo the in-progress state: the continue button is enabled
                // again and the checkout activity's progressView is hidden. The cast on the next
                // line requires the host activity to be a non-null CommonCheckoutActivity when
                // this runs.
                commonShippingFragment8.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment8.getActivity()).progressView.setVisibility(View.GONE);
                // No action object is passed here, unlike the other cases, so the reset above is
                // the only follow-up this case performs itself.
                new AlertDialogHelper(commonShippingFragment8.getSafeContext()).showWarningDialog(messages8 != null && messages8.length > 0 ? (String) messages8[0] : commonShippingFragment8.getString(R.string.ann_error_has_occured), commonShippingFragment8.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            case 8:
                CommonShippingFragment commonShippingFragment9 = this.fragment;
                Object[] messages9 = this.args;
                // Plain warning dialog with ShippingDialogHandler mode 5 as its action.
                new AlertDialogHelper(commonShippingFragment9.getContext()).showWarningDialog(messages9 != null && messages9.length > 0 ? (String) messages9[0] : commonShippingFragment9.getString(R.string.ann_error_has_occured), commonShippingFragment9.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogHandler(commonShippingFragment9, 5), false);
                return;
            case 9:
                CommonShippingFragment commonShippingFragment10 = this.fragment;
                Object[] messages10 = this.args;
                new AlertDialogHelper(commonShippingFragment10.getSafeContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment10.getString(R.string.alert_title_warning).toUpperCase(), messages10 != null && messages10.length > 0 ? (String) messages10[0] : commonShippingFragment10.getString(R.string.ann_error_has_occured), commonShippingFragment10.getString(R.string.button_title_ok).toUpperCase(), new ShippingDialogAction(commonShippingFragment10, 5), false);
                return;
            case 10:
                CommonShippingFragment commonShippingFragment11 = this.fragment;
                Object[] messages11 = this.args;
                // Identical to case 7 in every step.
                commonShippingFragment11.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment11.getActivity()).progressView.setVisibility(View.GONE);
                new AlertDialogHelper(commonShippingFragment11.getSafeContext()).showWarningDialog(messages11 != null && messages11.length > 0 ? (String) messages11[0] : commonShippingFragment11.getString(R.string.ann_error_has_occured), commonShippingFragment11.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            default:
                CommonShippingFragment commonShippingFragment12 = this.fragment;
                Object[] messages12 = this.args;
                // Any caseId above 10 or below 0 lands here: the titled dialog with
                // ShippingUiAction mode 5.
                new AlertDialogHelper(commonShippingFragment12.getSafeContext()).showMessageDialog(R.drawable.warning_icon, commonShippingFragment12.getString(R.string.alert_title_warning).toUpperCase(), messages12 != null && messages12.length > 0 ? (String) messages12[0] : commonShippingFragment12.getString(R.string.ann_error_has_occured), commonShippingFragment12.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiAction(commonShippingFragment12, 5), false);
                return;
        }
    }
}
