package app.callback2;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * The OK of a warning alert on the shipping page (ShippingAlertRunnable cases 1, 5 and 8, kinds 3,
 * 4 and 5): the request behind the warning is over, so the user can edit the form and continue
 * again.
 */
public final class ShippingDialogHandler implements Runnable {

    public final CommonShippingFragment fragment;
    public final int kind;

    public ShippingDialogHandler(CommonShippingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Re-enables continue and hides the progress view in the same way for every warning case.
        ShippingUiAction.enableContinue(fragment);
    }
}
