package app.callback2;

import android.text.TextUtils;

import app.model.Customer;

import com.belrito.base.fragment.CommonShippingFragment;
import com.shopify.buy3.Storefront;

import java.util.List;

/**
 * The answer to a request about the logged-in customer's saved address, run on the UI thread of
 * the shipping page (CustomerAddressCallback). The first result is the
 * address, or a list of addresses whose first one is taken. mode 0: the default address was read,
 * 1: the address list was read, 3: an address was created; the form is filled with it and, when
 * still empty, the e-mail with the customer's. mode 2: the saved address was updated with the one
 * entered, which the page keeps. A failure shows the error (alert 2). Either way the user can
 * continue again.
 */
public final class CustomerAddressRunnable implements Runnable {

    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Customer customer;
    public final Object[] results;
    public final int mode;

    public CustomerAddressRunnable(CommonShippingFragment fragment, boolean success, Customer customer, Object[] results, int mode) {
        this.fragment = fragment;
        this.success = success;
        this.customer = customer;
        this.results = results;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Null or empty results leave first null. A list result is reduced to its first address,
        // and an empty list to null.
        Object first = results != null && results.length > 0 ? results[0] : null;
        if (first instanceof List) {
            List<?> addresses = (List<?>) first;
            first = addresses.isEmpty() ? null : addresses.get(0);
        }
        if (!success) {
            // Only a message text is shown as is; otherwise the alert's generic text.
            new ShippingAlertRunnable(fragment, first instanceof String ? results : null, 2).run();
            return;
        }
        // A success with no MailingAddress first (null, or an empty list) changes nothing here but
        // still lets the user continue.
        if (first instanceof Storefront.MailingAddress) {
            Storefront.MailingAddress address = (Storefront.MailingAddress) first;
            fragment.customerAddress = address;
            // Mode 2 stored the address the user entered, so the form is not refilled.
            // customerAddress is still replaced.
            if (mode != 2) {
                new ShippingUiRunnable(fragment, address).run();
                // The e-mail is filled in only when the field exists and is empty, so text the
                // user typed is kept.
                if (customer != null && !TextUtils.isEmpty(customer.getEmail())
                        && fragment.emailInput != null && TextUtils.isEmpty(fragment.emailInput.getText())) {
                    fragment.emailInput.setText(customer.getEmail());
                }
            }
        }
        ShippingUiAction.enableContinue(fragment);
    }
}
