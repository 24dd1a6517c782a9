/*
 * Handles the results of the shipping step's requests, with caseId deciding what a result holds: 0
 * for the shop's ship-to country list, 1 for a saved mailing address, and any other value for the
 * cart's shipping rates. Case 1 can chain into the last branch by starting a cart fetch with a new
 * callback of case 2. UI work is posted through the fragment's activity with runOnUiThread, and
 * failures are shown through ShippingAlertRunnable.
 */
package app.callback2;

import android.app.Activity;

import app.events.CheckoutStepEvent;
import org.greenrobot.eventbus.EventBus;
import app.shopify.ResponseCallback;
import app.shopify.ShopRequests;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.util.ConfigManager;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ShippingRatesCallback implements ResponseCallback {

    public final int caseId;

    public ShippingRatesCallback(CommonShippingFragment commonShippingFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = commonShippingFragment;
    }

    public final CommonShippingFragment fragment;

    @Override
    public final void onResult(boolean success, Object[] args) {
        switch (this.caseId) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                // Each UI post checks getActivity() again, because the fragment can leave its
                // activity between posts; with no activity the result is dropped. ShippingUiAction
                // mode 0 is posted first, on success and failure alike.
                if (commonShippingFragment.getActivity() != null) {
                    commonShippingFragment.getActivity().runOnUiThread(new ShippingUiAction(commonShippingFragment, 0));
                    if (success) {
                        List list = (List) ((com.shopify.buy3.Storefront.Shop) args[0]).e("shipsToCountries");
                        if (list != null && list.size() > 0) {
                            Iterator it = list.iterator();
                            String str = "";
                            while (it.hasNext()) {
                                // Each code is followed by a comma. For example, [US, CA] builds
                                // "US,CA," and the substring below trims it to "US,CA". The size
                                // check above guarantees at least one code, so the substring end
                                // can never go negative.
                                str = str + ((com.shopify.buy3.Storefront.CountryCode) it.next()).toString() + ",";
                            }
                            String substring = str.substring(0, str.length() - 1);
                            // The joined list is stored on the application instance and also
                            // handed to ShippingCountriesRunnable.
                            BelritoApplication.instance.shipsToCountries = substring;
                            if (commonShippingFragment.getActivity() != null) {
                                commonShippingFragment.getActivity().runOnUiThread(new ShippingCountriesRunnable(commonShippingFragment, substring, 0));
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (commonShippingFragment.getActivity() != null) {
                        commonShippingFragment.getActivity().runOnUiThread(new ShippingAlertRunnable(commonShippingFragment, args, 0));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                Objects.requireNonNull(commonShippingFragment2);
                if (success) {
                    ConfigManager.getInstance().saveAddress((com.shopify.buy3.Storefront.MailingAddress) args[0]);
                    // On a cart checkout the address is saved, and the rates come from a new cart
                    // fetch whose result arrives in the default branch. Otherwise the address is
                    // set on the app-wide checkout and the shipping step event is posted at once.
                    if (commonShippingFragment2.isCartCheckout()) {
                        ShopRequests.buildCheckoutQuery();
                        ShopRequests.fetchCartWithTimeout(commonShippingFragment2.getSafeContext(), new ShippingRatesCallback(commonShippingFragment2, 2));
                        return;
                    }
                    BelritoApplication.instance.checkout.setShippingAddress((com.shopify.buy3.Storefront.MailingAddress) args[0]);
                    if (commonShippingFragment2.getActivity() != null) {
                        commonShippingFragment2.getActivity().runOnUiThread(new ShippingUiAction(commonShippingFragment2, 2));
                    }
                    EventBus.getDefault().post(new CheckoutStepEvent("shipping"));
                } else {
                    // The failure path posts through the fragment's hostActivity field rather than
                    // getActivity().
                    Activity activity = commonShippingFragment2.hostActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new ShippingAlertRunnable(commonShippingFragment2, args, 2));
                    }
                }
                return;
            default:
                CommonShippingFragment commonShippingFragment3 = this.fragment;
                Objects.requireNonNull(commonShippingFragment3);
                // On failure args[0] is never read, because of the short-circuit. An empty rate
                // list also counts as failure and shows ShippingAlertRunnable case 7, which
                // enables the continue button again. Otherwise only the first rate is used, and
                // handleShippingItem runs on the callback's own thread rather than being posted.
                if (!success || ((List) args[0]).isEmpty()) {
                    if (commonShippingFragment3.getActivity() != null) {
                        commonShippingFragment3.getActivity().runOnUiThread(new ShippingAlertRunnable(commonShippingFragment3, args, 7));
                        return;
                    }
                    return;
                }
                commonShippingFragment3.handleShippingItem((com.shopify.buy3.Storefront.ShippingRate) ((List) args[0]).get(0));
                return;
        }
    }
}
