package app.callback2;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * The OK of the alert shown when the customer's saved address could not be updated (kind 7,
 * ShippingAlertRunnable case 6): the address stays as entered and the user can continue again.
 */
public final class ShippingClickHandler implements Runnable {

    public final CommonShippingFragment fragment;
    public final int kind;

    public ShippingClickHandler(CommonShippingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The same effect as a ShippingUiAction of any kind but 0: continue is enabled and the
        // progress view hidden.
        ShippingUiAction.enableContinue(fragment);
    }
}
