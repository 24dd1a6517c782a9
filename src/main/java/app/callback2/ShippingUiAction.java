package app.callback2;

import android.view.View;

import com.belrito.base.activity.PageHostActivity;
import com.belrito.base.fragment.CommonShippingFragment;

/**
 * A step of the shipping page run on the UI thread. kind 0: a request the page waited for has
 * answered (ShippingRatesCallback posts it first, whatever the outcome), so the progress view goes
 * away; kind 2: the address is on the checkout and the next step starts; 4 and 5: the OK of an
 * error alert. Every kind but 0 lets the user continue again.
 */
public final class ShippingUiAction implements Runnable {

    public final CommonShippingFragment fragment;
    public final int kind;

    public ShippingUiAction(CommonShippingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Any kind other than 0, unlisted ones included, takes the enableContinue way.
     */
    @Override
    public void run() {
        if (kind == 0) {
            hideProgress(fragment);
        } else {
            enableContinue(fragment);
        }
    }

    /** Hides the checkout's progress view, when the page is still shown by its activity. */
    static void hideProgress(CommonShippingFragment fragment) {
        // instanceof is false for a null activity, so a detached fragment or another host is
        // skipped without a separate null check.
        if (fragment.getActivity() instanceof PageHostActivity) {
            View progressView = ((PageHostActivity) fragment.getActivity()).progressView;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /** The continue button is enabled again and the progress view hidden, so the user can retry. */
    static void enableContinue(CommonShippingFragment fragment) {
        // A page whose button is not yet set only has its progress view hidden.
        if (fragment.continueButton != null) {
            fragment.continueButton.setEnabled(true);
        }
        hideProgress(fragment);
    }
}
