/*
 * Carries one of two UI updates in loosely typed Object fields; which one depends on the
 * constructor that built it. The list constructor sets type 0, and run() then appends a fetched
 * page to a BaseListFragment. The shipping constructor sets type 1, and run() then sends a
 * saved-address query or shows an alert. Each branch casts the shared fields back to what its
 * constructor stored, so a field's meaning depends on type; for instance, items holds the page's
 * List in one mode and an access token string in the other.
 */
package app.callback2;

import android.text.TextUtils;
import android.view.View;

import app.callback.ProgressListener;
import app.model.Customer;
import app.progress.ListProgressListener;
import app.query.CheckoutQueryDefinition;
import app.shopify.ShopRequests;

import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import java.util.List;

public final class FragmentUpdateRunnable implements Runnable {
    /**
     * These fields are shared by both modes; the casts at the top of showPage and
     * updateSavedAddress show what each one holds.
     */
    public final Object fragment;
    public final Object callback;
    public final Object items;
    public final Object selected;
    public final Object view;
    public final boolean resetScroll;
    public final String pageText;
    public final int type;

    public FragmentUpdateRunnable(BaseListFragment fragment, ProgressListener callback, List items, Boolean selected,
                                  View view, boolean resetScroll, String pageText) {
        this.type = 0;
        this.fragment = fragment;
        this.callback = callback;
        this.items = items;
        this.selected = selected;
        this.view = view;
        this.resetScroll = resetScroll;
        this.pageText = pageText;
    }

    public FragmentUpdateRunnable(CommonShippingFragment fragment, String pageText, boolean resetScroll,
                                  com.shopify.buy3.Storefront.MailingAddressInput callback, String items, Customer selected, Object[] view) {
        // Any type other than 0 routes to updateSavedAddress, so this constructor always means the
        // shipping branch.
        this.type = 1;
        this.fragment = fragment;
        this.pageText = pageText;
        this.resetScroll = resetScroll;
        this.callback = callback;
        this.items = items;
        this.selected = selected;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                showPage();
                break;
            default:
                updateSavedAddress();
                break;
        }
    }

    /**
     * The listener is marked loaded before the list is checked, so this happens even when no list
     * came back.
     */
    private void showPage() {
        final BaseListFragment baseListFragment = (BaseListFragment) fragment;
        final ProgressListener progressListener = (ProgressListener) callback;
        final List list = (List) items;
        final Boolean paging = (Boolean) selected;
        final View footerView = (View) view;

        if (progressListener != null) {
            ((ListProgressListener) progressListener).setLoaded(true);
        }

        if (list != null) {
            try {
                baseListFragment.hasNextPage = paging;
                footerView.setVisibility(View.GONE);

                // A reset empties the adapter and scrolls to the top, so the new page replaces the
                // old rows instead of being appended to them.
                if (resetScroll) {
                    ((Theme1ItemListAdapter) baseListFragment.adapter).clear();
                    baseListFragment.recyclerView.scrollToPosition(0);
                }

                ((Theme1ItemListAdapter) baseListFragment.adapter).addItems(list);
                baseListFragment.nextPage = pageText;

                // Only an all-digit token becomes pageNumber, e.g. "3" gives 3; other tokens, and
                // none (null or empty, as on the last page), leave pageNumber as it was.
                if (!TextUtils.isEmpty(baseListFragment.nextPage) && TextUtils.isDigitsOnly(baseListFragment.nextPage)) {
                    baseListFragment.pageNumber = Integer.parseInt(baseListFragment.nextPage);
                }

                // A single notifyDataSetChanged covers both the clear and the added items.
                baseListFragment.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Swallow
            }
        }
    }

    /**
     * The query is sent only when pageText is non-null and resetScroll is true. Otherwise, if the
     * fragment is still attached, a ShippingAlertRunnable with code 6 and the view array is posted
     * to the UI thread.
     */
    private void updateSavedAddress() {
        final CommonShippingFragment shippingFragment = (CommonShippingFragment) fragment;
        final com.shopify.buy3.Storefront.MailingAddressInput addressInput = (com.shopify.buy3.Storefront.MailingAddressInput) callback;
        final String accessToken = (String) items;
        final Customer customer = (Customer) selected;
        final Object[] viewArray = (Object[]) view;

        if (pageText != null && resetScroll) {
            com.shopify.buy3.Storefront.MailingAddress address = shippingFragment.customerAddress;
            // The fragment's current address, the input from the constructor and the access token
            // go into a CheckoutQueryDefinition; the reply goes to a CustomerAddressCallback with
            // code 3 that carries the customer.
            ShopRequests.sendQuery(com.shopify.buy3.Storefront.a(
                    AppUtils.getQueryContext(),
                    new CheckoutQueryDefinition(accessToken, address, addressInput)),
                    new CustomerAddressCallback(shippingFragment, customer, 3));
        } else if (shippingFragment.getActivity() != null) {
            shippingFragment.getActivity().runOnUiThread(
                    new ShippingAlertRunnable(shippingFragment, viewArray, 6));
        }
    }
}
