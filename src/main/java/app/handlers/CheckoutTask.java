/*
 * Drives the basket screen's checkout step, in one of two modes chosen by which constructor built
 * the task. It changes views, so it must run on the main thread. Mode 0 lists cart lines in an
 * out-of-stock dialog when a successful result carries a map in args. Otherwise it locks the
 * checkout buttons, sends checkout analytics, links the stored customer to the checkout through a
 * GraphQL mutation and then opens checkout. Mode 1 handles a later result: success opens checkout,
 * and failure unlocks the buttons and shows an error dialog.
 */
package app.handlers;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.model.AnalyticsEvent;
import com.belrito.base.model.klaviyo.FirebaseItem;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import app.graphql.query.StringArgumentRequest;

import actions.DeferredAction;

import app.callback.AlertDialogHelper;
import app.callback.DialogClickListener;
import app.callback.RealmQueries;
import app.shopify.RequestErrorLogger;
import app.shopify.ShopifyResultHandler;

import io.realm.Realm;

import app.res.R;

import app.model.AppSession;
import app.model.CartProductItem;
import app.model.Customer;
import app.model.Product;
import app.model.VariantInfoEditor;

import tracking.CheckoutProps;
import tracking.CustomerProps;
import tracking.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public final class CheckoutTask implements Runnable {

    /**
     * Gives access to the basket activity whose progress layout, checkout buttons and total price
     * both modes read and change.
     */
    public final CommonBasketActivity.CheckoutCallback checkoutCallback;
    public final boolean success;
    /**
     * In mode 0 with success set, args[0] must be a HashMap keyed by variant id. In mode 1, a
     * non-null args[0] becomes the error text that is shown.
     */
    public final Object[] args;
    /**
     * Picks the web or native flow, both for the analytics label and for the startCheckout call.
     */
    public final boolean webCheckout;

    /**
     * Holds 0 or 1 and is fixed by the constructor. The two constructors differ only in the order
     * of the args and webCheckout parameters, and that order is what selects the mode.
     */
    public final int mode;

    public CheckoutTask(CommonBasketActivity.CheckoutCallback checkoutCallback, boolean success, Object[] args, boolean webCheckout) {
        mode = 0;

        this.checkoutCallback = checkoutCallback;
        this.success = success;
        this.args = args;
        this.webCheckout = webCheckout;
    }

    public CheckoutTask(CommonBasketActivity.CheckoutCallback checkoutCallback, boolean success, boolean webCheckout, Object[] args) {
        mode = 1;

        this.checkoutCallback = checkoutCallback;
        this.success = success;
        this.webCheckout = webCheckout;
        this.args = args;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The progress layout is hidden first in both branches of mode 0. Only the
                // customer-association path shows it again.
                checkoutCallback.activity.progressLayout.setVisibility(View.GONE);
                // Only a successful result with a non-empty args leads to the stock dialog. A
                // failure, null args or empty args all fall through to the checkout path below.
                if (success && args != null && args.length > 0) {
                    String errorMessage = "";
                    // Each line joins the cart quantity and the new value for one variant. For
                    // example, title "Shirt", options "M" and "Red", cart quantity 3 and map value
                    // 1 produce "Shirt/M/Red : 3 -> 1".
                    for (String variantId : ((HashMap<String, Object>) args[0]).keySet()) {
                        String title = "";
                        Realm realm = Realm.getDefaultInstance();
                        CartProductItem cartItem = RealmQueries.findVariant(realm, variantId);
                        // A variant id that is not in Realm keeps an empty title, but its
                        // quantities are still listed.
                        if (cartItem != null) {
                            title = cartItem.getTitle();
                            for (VariantInfoEditor variant : cartItem.getOptions()) {
                                title = title + "/" + variant.getValue();
                            }
                        }
                        errorMessage = errorMessage + title + " : " + BelritoApplication.instance.getCartItems().get(variantId) + " -> " + ((HashMap<String, Object>) args[0]).get(variantId) + "\n";
                    }
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(checkoutCallback.activity);
                    // The DeferredAction receives the same callback and args. It runs only when
                    // the dialog's action button is clicked, through DialogClickListener mode 7.
                    DeferredAction basketUpdate = new DeferredAction(checkoutCallback, args);
                    alertDialogHelper.dialogBuilder = new BelritoAlertDialogBuilder(
                            checkoutCallback.activity,
                            BelritoApplication.instance.getResources().getString(
                                    R.string.basket_out_of_stock_title).toUpperCase(),
                            BelritoApplication.instance.getResources().getString(R.string.basket_out_of_stock_content, errorMessage),
                            null,
                            null,
                            R.drawable.stockalert,
                            -1);
                    // The dialog is shown first. Its action button is then given fonts, caps, a
                    // label and a secondary style, made visible and wired to the click listener.
                    alertDialogHelper.dialogBuilder.show();
                    AlertDialogHelper.applyBuilderFonts(
                            alertDialogHelper.dialogBuilder,
                            alertDialogHelper.context);
                    alertDialogHelper.dialogBuilder.
                            getActionButton()
                            .setAllCaps(true);
                    alertDialogHelper.dialogBuilder.
                            getActionButton()
                            .setText(BelritoApplication.instance.getResources().
                                    getString(R.string.basket_out_of_stock_button));
                    AlertDialogHelper.styleSecondaryButton(
                            alertDialogHelper.context,
                            alertDialogHelper.dialogBuilder.
                                    getActionButton());
                    alertDialogHelper.dialogBuilder.
                            getActionButton()
                            .setVisibility(View.VISIBLE);
                    alertDialogHelper.dialogBuilder.
                            getActionButton()
                            .setOnClickListener(new DialogClickListener(alertDialogHelper, basketUpdate, 7));
                } else {
                    // Both views are disabled so that repeated taps cannot start a second checkout
                    // while analytics and the customer association run. Mode 1 enables them again
                    // on failure.
                    checkoutCallback.activity.checkoutButton.setEnabled(false);
                    checkoutCallback.activity.checkoutButtonLayout.setEnabled(false);

                    String checkoutType = webCheckout ? "Web_Checkout" : "Native";
                    float totalPrice = (float) checkoutCallback.activity.totalPrice;
                    com.shopify.buy3.Storefront.Checkout checkout = BelritoApplication.instance.checkout;
                    // All analytics below run only when the application holds a checkout object.
                    // The customer association further down runs either way.
                    if (checkout != null) {
                        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                        Float price = totalPrice;
                        Float eventValue = price == null ? Float.valueOf(0.0F) : price;
                        // The shared event object of the AnalyticsManager singleton is reused: its
                        // fields are overwritten before each send.
                        AnalyticsEvent event = analyticsManager.event;
                        event.name = AnalyticsEvent.EventType.CHECKOUT_TYPE.toString();
                        event.screen = AnalyticsEvent.Screen.BASKET.toString();
                        event.label = checkoutType;
                        event.value = eventValue;
                        analyticsManager.sendEvent(event);
                        if (AppSession.isKlaviyoEnabled()) {
                            JSONObject eventObject;
                            // Any exception while building the payload is swallowed and leaves
                            // eventObject null before the send call.
                            try {
                                eventObject = Tracker.createEvent("Checkout Created");
                                eventObject.put("customer_properties", Tracker.toJson(new CustomerProps()));
                                eventObject.put("properties", Tracker.toJson(new CheckoutProps(checkout)));
                            } catch (Exception ignored) {
                                eventObject = null;
                            }
                            Tracker.send(Tracker.encode(eventObject));
                        }
                        AnalyticsManager.getInstance().logCheckout(checkoutType);

                        if (AppSession.isAppsFlyerEnabled()) {
                            HashMap<String, Object> eventValues = new HashMap<>();
                            // The af_price and af_currency keys are added only when checkout.A()
                            // is non-null, taken from its n() and o() values.
                            if (checkout.A() != null) {
                                eventValues.put("af_price", checkout.A().n());
                                eventValues.put("af_currency", checkout.A().o().toString());
                            }
                            ArrayList<Object> contentIds = new ArrayList<>();
                            ArrayList<Object> contentTypes = new ArrayList<>();
                            int quantity = 0;
                            // The quantity sums every cart value, each cast to Integer. Product
                            // ids and product types are each added once. For example, cart {v1: 2,
                            // v2: 1}, where both keys find the same product of type "Shoes", gives
                            // quantity 3, one content id and one type. A key that Realm cannot
                            // find adds to the quantity only.
                            for (String productId : BelritoApplication.instance.getCartItems().keySet()) {
                                quantity += (Integer) BelritoApplication.instance.getCartItems().get(productId);
                                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), productId);
                                if (product != null) {
                                    if (product.getProductType() != null && !contentTypes.contains(product.getProductType())) {
                                        contentTypes.add(product.getProductType());
                                    }
                                    // The id passed through AppUtils.extractId is the value both
                                    // checked for duplicates and stored.
                                    if (!contentIds.contains(AppUtils.extractId(product.getId()))) {
                                        contentIds.add(AppUtils.extractId(product.getId()));
                                    }
                                }
                            }
                            eventValues.put("af_content_id", contentIds);
                            eventValues.put("af_content_type", contentTypes);
                            eventValues.put("af_quantity", quantity);
                            AppsFlyerLib.getInstance()
                                    .logEvent(BelritoApplication.instance.getApplicationContext(), "af_initiated_checkout",
                                            eventValues);
                        }

                        AnalyticsManager firebaseManager = AnalyticsManager.getInstance();
                        if (AppSession.isFirebaseEnabled()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("currency", checkout.p().toString());
                            // As in the AppsFlyer block, the price is read only when present.
                            if (checkout.A() != null) {
                                bundle.putDouble("value", AppUtils.parsePrice(checkout.A().n()));
                            }
                            Set<String> discountCodes = BelritoApplication.instance.discountCodes;
                            if (discountCodes != null && !discountCodes.isEmpty()) {
                                // The coupon value is the Set's toString form, such as "[SAVE10]"
                                // for a single code.
                                bundle.putString("coupon", BelritoApplication.instance.discountCodes.toString());
                            }
                            ArrayList<FirebaseItem> items = new ArrayList<>();
                            // One FirebaseItem is added per line-item edge, even when lineItem.n()
                            // is null. Its fields then stay at their defaults, and price is set
                            // only when both nested values are present.
                            for (com.shopify.buy3.Storefront.CheckoutLineItemEdge lineItem : checkout.r().n()) {
                                FirebaseItem item = new FirebaseItem();
                                if (lineItem.n() != null) {
                                    item.itemId = lineItem.n().getId().a;
                                    item.itemName = lineItem.n().o();
                                    item.itemVariant = lineItem.n().n();
                                    if (lineItem.n().p() != null && lineItem.n().p().r() != null) {
                                        item.price = AppUtils.parsePrice(lineItem.n().p().r().n());
                                    }
                                }
                                items.add(item);
                            }
                            // Each FirebaseItem becomes a Parcelable through createItemBundle,
                            // because a Bundle can hold a Parcelable array but not the item
                            // objects.
                            Parcelable[] parcelables = new Parcelable[items.size()];
                            for (int index = 0; index < items.size(); index++) {
                                parcelables[index] = firebaseManager.createItemBundle(items.get(index).itemId,
                                        items.get(index).itemName, items.get(index).itemVariant,
                                        items.get(index).price);
                            }
                            bundle.putParcelableArray("items", parcelables);
                            firebaseManager.firebaseAnalytics.logEvent("begin_checkout", bundle);
                        }
                    }

                    Realm realm = Realm.getDefaultInstance();
                    Customer user = RealmQueries.getCustomer(realm);
                    String email = "";
                    if (user != null && user.getEmail() != null) {
                        email = user.getEmail();
                    }
                    // With no stored email, checkout opens at once, with no customer association
                    // and no progress layout.
                    if (!TextUtils.isEmpty(email)) {
                        checkoutCallback.activity.progressLayout.setVisibility(View.VISIBLE);
                        // BasketUpdateCallback receives the association result, whether it comes
                        // from the mutation or from the direct failure below.
                        BasketUpdateCallback callback = new BasketUpdateCallback(checkoutCallback, webCheckout);
                        realm = Realm.getDefaultInstance();
                        // A customer with an email was already found above, so the re-read
                        // customer is used without a null check.
                        user = RealmQueries.getCustomer(realm);
                        String accessToken = user.getAccessToken();
                        // The mutation needs both a non-empty access token and a live checkout.
                        // Missing either one skips the network call.
                        if (!TextUtils.isEmpty(accessToken) && BelritoApplication.instance.checkout != null) {
                            com.shopify.buy3.Storefront.MutationQuery mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), new StringArgumentRequest(accessToken, 4));
                            o9.MutationGraphCall call = BelritoApplication.instance.getGraphClient()
                                    .mutateGraph(mutation);
                            // ShopifyResultHandler mode 3 delivers the mutation response to the
                            // callback.
                            call.enqueue(
                                    new ShopifyResultHandler(callback, mutation, 3));
                        } else {
                            RequestErrorLogger.logRequestFailure(
                                    "token is empty or checkout is null",
                                    "didn't call service",
                                    "Shopify",
                                    "checkoutCustomerAssociateV2",
                                    null);
                            // Failure is reported at once with empty args, so the callback's
                            // failure handling runs without a request.
                            callback.onResult(false, new Object[]{});
                        }
                    } else {
                        CommonBasketActivity.startCheckout(checkoutCallback.activity, webCheckout);
                    }
                }
                break;
            }
            case 1: {
                // Mode 1 always hides the progress layout that mode 0 showed before the
                // association.
                checkoutCallback.activity.progressLayout.setVisibility(View.GONE);
                if (success) {
                    CommonBasketActivity.startCheckout(checkoutCallback.activity, webCheckout);
                } else {
                    // This enables the buttons that mode 0 disabled, so the user can try checkout
                    // again.
                    checkoutCallback.activity.checkoutButton.setEnabled(true);
                    checkoutCallback.activity.checkoutButtonLayout.setEnabled(true);
                    String message = checkoutCallback.
                            activity
                            .
                                    getString(R.string.ann_error_has_occured);
                    // A non-null first argument replaces the generic error string. For example,
                    // args {"Token expired"} shows that text.
                    if (args != null && args.length > 0 && args[0] != null) {
                        message = String.valueOf(args[0]);
                    }

                    // The warning dialog has a single OK button with no listener, so it only
                    // closes.
                    new AlertDialogHelper(checkoutCallback.activity)
                            .showWarningDialog(message, checkoutCallback.
                                    activity
                                    .
                                            getString(R.string.button_title_ok), null, false);
                }
                break;
            }
        }
    }
}
