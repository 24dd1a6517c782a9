/*
 * Two callbacks share this class, and the constructor decides what the generic fields hold. Action
 * 0 finishes applying a discount code on the basket screen. On success it adds the code to the
 * application's discount list; on failure it removes the code and shows the error in a dialog.
 * Both paths re-enable the controls and then reload the first stored checkout or create one from
 * the basket items. Action 1 finishes loading a product list page: it hides a loading view, stores
 * the JSON response, optionally clears the list, appends the parsed products and records whether
 * another page exists.
 */
package app.handlers;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import app.callback.AlertDialogHelper;
import app.callback.RealmQueries;
import app.callback2.ViewResultCallback;
import app.model.AppSession;
import parsers.ProductJsonParser;
import app.res.R;

import java.util.Objects;

import org.json.JSONObject;

public final class DiscountCodeRunnable implements Runnable {
    public final int action;
    /**
     * Holds the basket activity for action 0 or the ViewResultCallback for action 1. Likewise,
     * payload holds the discount code or the loading view.
     */
    public final Object target;
    public final boolean success;
    public final Object payload;
    /**
     * Means fromDiscount for action 0 and replaceList for action 1.
     */
    public final boolean flag;
    /**
     * Holds error messages for action 0; for action 1 its first element must be the JSONObject
     * response.
     */
    public final Object[] args;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                CommonBasketActivity activity = (CommonBasketActivity) target;
                String discountCode = (String) payload;
                boolean fromDiscount = this.flag;
                Object[] errors = this.args;
                Objects.requireNonNull(activity);
                if (success) {
                    Objects.requireNonNull(BelritoApplication.instance);
                    Log.i("discountTest", "addDiscountCode " + discountCode);
                    // The code is recorded before the checkout below is reloaded or created.
                    BelritoApplication.instance.discountCodes.add(discountCode);
                    Log.i("discountTest", "addDiscountCode discountCodes " + BelritoApplication.instance.discountCodes);
                    FrameLayout frameLayout = activity.discountLayout;
                    // The controls are restored only when the discount layout exists; the checkout
                    // step below runs either way.
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.GONE);
                        activity.refreshItems();
                        activity.updatePrices();
                        activity.checkoutButton.setEnabled(true);
                        activity.applyDiscountButton.setEnabled(true);
                        activity.progressLayout.setVisibility(View.GONE);
                        activity.removeDiscountButton.setEnabled(true);
                        activity.backButton.setEnabled(true);
                        activity.discountInput.setEnabled(true);
                    }
                    // An existing checkout id takes priority. A new checkout is created only when
                    // no id is stored and the basket has items; when neither holds, nothing is
                    // requested.
                    if (BelritoApplication.instance.getCheckoutIds() != null) {
                        activity.loadCheckout((String) BelritoApplication.instance.getCheckoutIds().stream().findFirst().get(), fromDiscount);
                    } else if (!BelritoApplication.instance.isBasketEmpty()) {
                        activity.createCheckout(RealmQueries.getBasketItems(), fromDiscount);
                    }
                } else {
                    // Falls back to the generic error text when errors is null or empty; otherwise
                    // the first element is cast to String.
                    String localizedMessage = (errors == null || errors.length <= 0) ? activity.getString(R.string.ann_error_has_occured) : (String) errors[0];
                    BelritoApplication.instance.removeDiscountCode(discountCode, discountCode);
                    activity.checkoutButton.setEnabled(true);
                    activity.applyDiscountButton.setEnabled(true);
                    RelativeLayout relativeLayout = activity.progressLayout;
                    // The checkout and apply buttons above are re-enabled unconditionally, while
                    // the remaining controls, the dialog and the refresh depend on progressLayout
                    // being non-null.
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.GONE);
                        activity.removeDiscountButton.setEnabled(true);
                        activity.backButton.setEnabled(true);
                        activity.discountInput.setEnabled(true);
                        new AlertDialogHelper(activity).showMessageDialog(R.drawable.warning_icon, activity.getString(R.string.application_alert_title_invalid_discount).toUpperCase(), localizedMessage, activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                        activity.updatePrices();
                        activity.refreshItems();
                    }
                    if (BelritoApplication.instance.getCheckoutIds() != null) {
                        activity.loadCheckout((String) BelritoApplication.instance.getCheckoutIds().stream().findFirst().get(), fromDiscount);
                    } else if (!BelritoApplication.instance.isBasketEmpty()) {
                        activity.createCheckout(RealmQueries.getBasketItems(), fromDiscount);
                    }
                }
                return;
            default:
                ViewResultCallback viewResultCallback = (ViewResultCallback) target;
                View view = (View) payload;
                Object[] response = this.args;
                boolean replaceList = this.flag;
                // Starts true, and only the cursor-pagination branch can set it to false.
                boolean hasMore = true;
                Objects.requireNonNull(viewResultCallback);
                // Any exception in this block, such as a failed cast or a parse error, is
                // swallowed. The fragment keeps whatever state had been written before the
                // failure.
                try {
                    // The loading view is hidden first, whether or not the request succeeded.
                    view.setVisibility(View.GONE);
                    if (success) {
                        viewResultCallback.fragment.jsonResponse = (JSONObject) response[0];
                        // On a fresh load the adapter is cleared and the list is scrolled to the
                        // top before the new page is appended.
                        if (replaceList) {
                            ((Theme1ItemListAdapter) viewResultCallback.fragment.adapter).clear();
                            viewResultCallback.fragment.recyclerView.scrollToPosition(0);
                        }
                        BaseListFragment fragment = viewResultCallback.fragment;
                        ((Theme1ItemListAdapter) fragment.adapter).addItems(ProductJsonParser.parseProducts(fragment.jsonResponse));
                        // With cursor pagination a page is the last one when products fail to
                        // parse or the response has no next page; otherwise page info is read for
                        // the page number.
                        if (AppSession.isCursorPagination()) {
                            // The products are parsed a second time here for the null check.
                            if (ProductJsonParser.parseProducts(fragment.jsonResponse) == null || !ProductJsonParser.hasNextPage(viewResultCallback.fragment.jsonResponse)) {
                                hasMore = false;
                            }
                            fragment.hasNextPage = hasMore;
                            return;
                        }
                        // For page-number pagination, hasNextPage comes from the page info
                        // computed for the fragment's current page number.
                        fragment.hasNextPage = ProductJsonParser.getPageInfo(fragment.jsonResponse, fragment.pageNumber).hasNextPage;
                    }
                } catch (Exception e) {
                }
                return;
        }
    }

    public DiscountCodeRunnable(CommonBasketActivity basketActivity, boolean success, String discountCode, boolean fromDiscount, Object[] args) {
        this.action = 0;
        this.target = basketActivity;
        this.success = success;
        this.payload = discountCode;
        this.flag = fromDiscount;
        this.args = args;
    }

    public DiscountCodeRunnable(ViewResultCallback callback, View view, boolean success, Object[] args, boolean replaceList) {
        this.action = 1;
        this.target = callback;
        this.payload = view;
        this.success = success;
        this.args = args;
        this.flag = replaceList;
    }

}
