package app.callback2;

import android.app.Activity;

import app.model.Customer;
import app.shopify.ResponseCallback;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * Forwards each result to the UI thread as a CustomerAddressRunnable; a result arriving after the fragment
 * has left its activity is dropped.
 */
public final class CustomerAddressCallback implements ResponseCallback {

    public final int caseId;

    public CustomerAddressCallback(CommonShippingFragment commonShippingFragment, Customer customer, int caseId) {
        this.caseId = caseId;
        this.fragment = commonShippingFragment;
        this.customer = customer;
    }

    public final CommonShippingFragment fragment;
    public final Customer customer;

    @Override
    public final void onResult(boolean success, Object[] results) {
        // A detached fragment has no activity, so there is no UI thread to post to and the result
        // is dropped.
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        // caseId picks the runnable's mode: 0 gives 0 and 1 gives 1. Any value other than 0, 1 or
        // 2, negatives included, gives mode 2, the update of the saved address.
        switch (this.caseId) {
            case 0:
                activity.runOnUiThread(new CustomerAddressRunnable(this.fragment, success, this.customer, results, 0));
                return;
            case 1:
                activity.runOnUiThread(new CustomerAddressRunnable(this.fragment, success, this.customer, results, 1));
                return;
            case 2:
                // Case 2 maps to CustomerAddressRunnable mode 3 and the default case to mode 2, not in
                // order; keep this mapping when changing it.
                activity.runOnUiThread(new CustomerAddressRunnable(this.fragment, success, this.customer, results, 3));
                return;
            default:
                activity.runOnUiThread(new CustomerAddressRunnable(this.fragment, success, this.customer, results, 2));
                return;
        }
    }
}
