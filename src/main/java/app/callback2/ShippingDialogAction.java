package app.callback2;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * The OK of an alert on the shipping page (ShippingAlertRunnable). kind 1 follows a failed load
 * of the countries the shop ships to: without them the address can't be checked, so the page is
 * left (back to the basket). kinds 3, 4 and 5 follow a failed save of the address: the user stays
 * on the form and can continue again.
 */
public final class ShippingDialogAction implements Runnable {

    public final CommonShippingFragment fragment;
    public final int kind;

    public ShippingDialogAction(CommonShippingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 1, not only 3, 4 and 5, lets the user continue again.
        if (kind == 1) {
            // A detached fragment has nothing to go back from, so the back press is skipped.
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else {
            ShippingUiAction.enableContinue(fragment);
        }
    }
}
