/*
 * Reacts to the ShopifyResult of one checkout or catalogue request, picked by the constructor
 * used: batch results, credit-card completion, gift card append, discount code, gift card removal,
 * category products or product search. Most error paths log the request through RequestErrorLogger
 * and then report failure. Successful changes update the shared checkout on
 * BelritoApplication.instance and, for gift cards, the BasketItem rows in the default Realm. Some
 * paths answer on the calling thread and others through Activity.runOnUiThread or the main looper,
 * so callers must not assume one thread.
 */
package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callback.ProductMapper;
import app.callback2.ShippingUiRunnable;
import app.result.ShopifyResult;
import q9.ID;
import app.graphql.GraphError;
import app.listener.CategoryProductsListener;
import app.model.BasketItem;
import app.runner.MultiTaskRunnable;

import com.belrito.BelritoApplication;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopifyCheckoutActions implements Function1<ShopifyResult, Unit> {
    /**
     * Chooses the branch in invoke. Values 0 to 5 have their own cases; any other value is handled
     * as the search case.
     */
    public final int kind;
    /**
     * first, second and third are untyped slots whose contents depend on kind. Each branch casts
     * them back, so a slot must hold exactly what its constructor stored.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ShopifyCheckoutActions(LinkedHashMap quantities, CompletionCallback callback, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this.kind = 0;
        this.first = quantities;
        this.second = callback;
        this.third = query;
    }

    public ShopifyCheckoutActions(ID data, com.shopify.buy3.Storefront.CreditCardPaymentInputV2 request, ResponseCallback callback) {
        this.kind = 1;
        this.first = data;
        this.second = request;
        this.third = callback;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.Storefront.MutationQuery mutation, ResponseCallback callback, ArrayList basketItems) {
        this.kind = 2;
        this.first = mutation;
        this.second = callback;
        this.third = basketItems;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.Storefront.MutationQuery mutation, Activity activity, ResponseCallback callback) {
        this.kind = 3;
        this.first = mutation;
        this.second = activity;
        this.third = callback;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.Storefront.MutationQuery mutation, ResponseCallback callback, ID data) {
        this.kind = 4;
        this.first = mutation;
        this.second = callback;
        this.third = data;
    }

    /**
     * Kinds 5 and 6 put the query in third and shift the other two arguments into first and
     * second, unlike kinds 0 to 4.
     */
    public ShopifyCheckoutActions(com.shopify.buy3.Storefront.QueryRootQuery selectionSet, CategoryProductsListener listener, Activity activity) {
        this.kind = 5;
        this.third = selectionSet;
        this.first = listener;
        this.second = activity;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.Storefront.QueryRootQuery query, Activity activity, CompletionCallback callback) {
        this.kind = 6;
        this.third = query;
        this.first = activity;
        this.second = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ShopifyResult result) {
        switch (this.kind) {
            case 0:
                LinkedHashMap args = (LinkedHashMap) this.first;
                CompletionCallback callback = (CompletionCallback) this.second;
                com.shopify.buy3.Storefront.QueryRootQuery q = (com.shopify.buy3.Storefront.QueryRootQuery) this.third;
                // Kind 0 does no checking of its own: the result, the quantities map, the callback
                // and the query go unchanged to a MultiTaskRunnable on the main looper.
                new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(result, args, callback, q));
                return Unit.INSTANCE;
            case 1:
                ID data = (ID) this.first;
                com.shopify.buy3.Storefront.CreditCardPaymentInputV2 request = (com.shopify.buy3.Storefront.CreditCardPaymentInputV2) this.second;
                ResponseCallback paymentCallback = (ResponseCallback) this.third;
                ShopifyResult result2 = result;
                // Checks run in a fixed order: transport failure, then GraphQL errors, then
                // checkoutUserErrors from o(). Only when all three are clear is the "payment"
                // object passed as the single success value.
                if (result2 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult = (ShopifyResult.ShopifySuccess) result2;
                    if (!shopifyResult.response.hasErrors) {
                        if (!((List) ((com.shopify.buy3.Storefront.Mutation) shopifyResult.response.data).o().e("checkoutUserErrors")).isEmpty()) {
                            // Each failure log rebuilds the request with
                            // ShopRequests.buildProductQuery from the stored ID and payment input.
                            // The value reported here is the first user error's n().
                            RequestErrorLogger.logRequestFailure(ShopRequests.buildProductQuery(data, request), result2, "Shopify", "checkOutCompleteWithCreditCard", null);
                            paymentCallback.onResult(false, ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) shopifyResult.response.data).o().e("checkoutUserErrors")).get(0)).n());
                        } else {
                            paymentCallback.onResult(true, (com.shopify.buy3.Storefront.Payment) ((com.shopify.buy3.Storefront.Mutation) shopifyResult.response.data).o().e("payment"));
                        }
                    } else {
                        RequestErrorLogger.logRequestFailure(ShopRequests.buildProductQuery(data, request), result2, "Shopify", "checkOutCompleteWithCreditCard", null);
                        // Only the first GraphQL error's message is reported, even when several
                        // came back.
                        paymentCallback.onResult(false, ((GraphError) shopifyResult.response.errors.get(0)).message);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(ShopRequests.buildProductQuery(data, request), result2, "Shopify", "checkOutCompleteWithCreditCard", null);
                    // Any result that is not a success is cast to ShopifyFailure, and its error
                    // message becomes the single failure value.
                    paymentCallback.onResult(false, ((ShopifyResult.ShopifyFailure) result2).error.getMessage());
                }
                return Unit.INSTANCE;
            case 2:
                com.shopify.buy3.Storefront.MutationQuery giftCardMutation = (com.shopify.buy3.Storefront.MutationQuery) this.first;
                ResponseCallback giftCardCallback = (ResponseCallback) this.second;
                ArrayList basketItems = (ArrayList) this.third;
                ShopifyResult result3 = result;
                // A failed request is handled before the try block, so only problems met while
                // reading a successful response reach the catch below.
                if (!(result3 instanceof ShopifyResult.ShopifySuccess)) {
                    RequestErrorLogger.logRequestFailure(giftCardMutation, result3, "Shopify", "addGiftCard", null);
                    giftCardCallback.onResult(false, ((ShopifyResult.ShopifyFailure) result3).error.getMessage());
                    return Unit.INSTANCE;
                }
                ShopifyResult.ShopifySuccess shopifyResult2 = (ShopifyResult.ShopifySuccess) result3;
                try {
                    if (shopifyResult2.response.hasErrors) {
                        RequestErrorLogger.logRequestFailure(giftCardMutation, result3, "Shopify", "addGiftCard", null);
                        giftCardCallback.onResult(false, ((GraphError) shopifyResult2.response.errors.get(0)).message);
                    } else if (!((List) ((com.shopify.buy3.Storefront.Mutation) shopifyResult2.response.data).v().e("checkoutUserErrors")).isEmpty()) {
                        RequestErrorLogger.logRequestFailure(giftCardMutation, result3, "Shopify", "addGiftCard", null);
                        giftCardCallback.onResult(false, ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) shopifyResult2.response.data).v().e("checkoutUserErrors")).get(0)).n());
                    } else {
                        com.shopify.buy3.Storefront.CheckoutGiftCardsAppendPayload checkout = ((com.shopify.buy3.Storefront.Mutation) shopifyResult2.response.data).v();
                        // The payload's n() feeds the shared checkout: its A() and B() go to E and
                        // F, and its own n() is stored under "appliedGiftCards" in the checkout's
                        // i map.
                        BelritoApplication.instance.checkout.E(checkout.n().A());
                        BelritoApplication.instance.checkout.F(checkout.n().B());
                        BelritoApplication.instance.checkout.i.put("appliedGiftCards", checkout.n().n());
                        // ProductMapper combines that same n() value with the basket items
                        // captured at construction to build the BasketItem rows to save.
                        ArrayList<BasketItem> productDetailList = ProductMapper.toBasketItems(checkout.n().n(), basketItems);
                        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                        try {
                            // Any transaction still open on this thread is committed first,
                            // because Realm will not begin a transaction while one is already
                            // active.
                            if (realm.isInTransaction()) {
                                realm.commitTransaction();
                            }
                            realm.beginTransaction();
                            Iterator<BasketItem> it = productDetailList.iterator();
                            while (it.hasNext()) {
                                // copyToRealmOrUpdate overwrites rows that have a matching primary
                                // key, so repeating the append leaves no duplicate items.
                                realm.copyToRealmOrUpdate(it.next());
                            }
                            realm.commitTransaction();
                        } finally {
                            // A write that failed is cancelled; the instance is closed either way.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.close();
                        }
                        // The callback gets the whole append payload only after the Realm write
                        // has committed; a write exception skips this call and lands in the catch.
                        giftCardCallback.onResult(true, ((com.shopify.buy3.Storefront.Mutation) shopifyResult2.response.data).v());
                    }
                } catch (Exception e2) {
                    RequestErrorLogger.logRequestFailure(giftCardMutation, result3, "Shopify", "addGiftCard", null);
                    giftCardCallback.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            case 3:
                com.shopify.buy3.Storefront.MutationQuery discountMutation = (com.shopify.buy3.Storefront.MutationQuery) this.first;
                Activity activity = (Activity) this.second;
                ResponseCallback discountCallback = (ResponseCallback) this.third;
                ShopifyResult result4 = result;
                if (!(result4 instanceof ShopifyResult.ShopifySuccess)) {
                    RequestErrorLogger.logRequestFailure(discountMutation, result4, "Shopify", "applyDiscountCode", null);
                    discountCallback.onResult(false, ((ShopifyResult.ShopifyFailure) result4).error.getMessage());
                    return Unit.INSTANCE;
                }
                ShopifyResult.ShopifySuccess shopifyResult3 = (ShopifyResult.ShopifySuccess) result4;
                try {
                    // GraphQL errors and checkout user errors are shown through
                    // UserErrorDisplayTask on the UI thread, mode 0 for the first and mode 1 for
                    // the second, rather than through the callback directly.
                    if (shopifyResult3.response.hasErrors) {
                        RequestErrorLogger.logRequestFailure(discountMutation, result4, "Shopify", "applyDiscountCode", null);
                        activity.runOnUiThread(new UserErrorDisplayTask(discountCallback, result4, 0));
                    } else if (shopifyResult3.response.data != null) {
                        if (!((List) ((com.shopify.buy3.Storefront.Mutation) shopifyResult3.response.data).r().e("checkoutUserErrors")).isEmpty()) {
                            RequestErrorLogger.logRequestFailure(discountMutation, result4, "Shopify", "applyDiscountCode", null);
                            activity.runOnUiThread(new UserErrorDisplayTask(discountCallback, result4, 1));
                        } else {
                            com.shopify.buy3.Storefront.Checkout checkout2 = (com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) shopifyResult3.response.data).r().e("checkout");
                            // The returned checkout replaces the shared one before the callback
                            // runs, so the callback already sees the discount applied. This
                            // success call is made on the calling thread.
                            BelritoApplication.instance.setCheckout(checkout2);
                            discountCallback.onResult(true, checkout2);
                        }
                    } else {
                        // A response with neither errors nor data is reported as failure with no
                        // values and, unlike the other failures in this branch, is not logged.
                        discountCallback.onResult(false, new Object[0]);
                    }
                } catch (Exception e3) {
                    RequestErrorLogger.logRequestFailure(discountMutation, result4, "Shopify", "applyDiscountCode", null);
                    discountCallback.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            case 4:
                com.shopify.buy3.Storefront.MutationQuery removalMutation = (com.shopify.buy3.Storefront.MutationQuery) this.first;
                ResponseCallback removalCallback = (ResponseCallback) this.second;
                // Here third holds the basket item's ID; its id string selects the row to delete
                // after a successful removal.
                ID basketItemId = (ID) this.third;
                ShopifyResult result5 = result;
                // Unlike kinds 2 and 3, the failure checks also sit inside the try, so an
                // exception anywhere in this branch ends in the logged failure of the catch.
                try {
                    if (!(result5 instanceof ShopifyResult.ShopifySuccess)) {
                        RequestErrorLogger.logRequestFailure(removalMutation, result5, "Shopify", "removeGiftCard", null);
                        removalCallback.onResult(false, ((ShopifyResult.ShopifyFailure) result5).error.getMessage());
                        return Unit.INSTANCE;
                    } else if (((ShopifyResult.ShopifySuccess) result5).response.hasErrors) {
                        RequestErrorLogger.logRequestFailure(removalMutation, result5, "Shopify", "removeGiftCard", null);
                        removalCallback.onResult(false, ((GraphError) ((ShopifyResult.ShopifySuccess) result5).response.errors.get(0)).message);
                        return Unit.INSTANCE;
                    } else if (!((List) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result5).response.data).u().e("checkoutUserErrors")).isEmpty()) {
                        RequestErrorLogger.logRequestFailure(removalMutation, result5, "Shopify", "removeGiftCard", null);
                        removalCallback.onResult(false, ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result5).response.data).u().e("checkoutUserErrors")).get(0)).n());
                        return Unit.INSTANCE;
                    } else {
                        String str = basketItemId.id;
                        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                        try {
                            realm.checkIfValid();
                            RealmQuery query = realm.where(BasketItem.class);
                            query.equalTo("id", str);
                            BasketItem basketItem = (BasketItem) query.findFirst();
                            // A missing row is not an error: no write happens and the removal
                            // still reports success.
                            if (basketItem != null) {
                                if (realm.isInTransaction()) {
                                    realm.commitTransaction();
                                }
                                realm.beginTransaction();
                                basketItem.deleteFromRealm();
                                realm.commitTransaction();
                            }
                        } finally {
                            // A delete that failed is cancelled; the instance is closed either way.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.close();
                        }
                        // The shared checkout is replaced only after the local delete, and success
                        // carries no values.
                        BelritoApplication.instance.setCheckout((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result5).response.data).u().e("checkout"));
                        removalCallback.onResult(true, new Object[0]);
                        return Unit.INSTANCE;
                    }
                } catch (Exception e4) {
                    RequestErrorLogger.logRequestFailure(removalMutation, result5, "Shopify", "removeGiftCard", null);
                    removalCallback.onResult(false, new Object[0]);
                    return Unit.INSTANCE;
                }
            case 5:
                com.shopify.buy3.Storefront.QueryRootQuery productsQuery = (com.shopify.buy3.Storefront.QueryRootQuery) this.third;
                CategoryProductsListener listener = (CategoryProductsListener) this.first;
                Activity basketActivity = (Activity) this.second;
                ShopifyResult result6 = result;
                if (result6 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult5 = (ShopifyResult.ShopifySuccess) result6;
                    // An access-denied error does not count as failure; such a response goes on to
                    // the data checks as if it had no errors.
                    if (shopifyResult5.response.hasErrors && !ProductHelper.isAccessDenied(result6)) {
                        RequestErrorLogger.logRequestFailure(productsQuery, result6, "Shopify", "getProductsByShopifyCategoryId", null);
                        listener.onResult(null, null);
                    } else {
                        if (shopifyResult5.response.data == null) {
                            RequestErrorLogger.logRequestFailure(productsQuery, result6, "Shopify", "getProductsByShopifyCategoryId", null);
                            listener.onResult(null, null);
                            return Unit.INSTANCE;
                        }
                        com.shopify.buy3.Storefront.Collection response = (com.shopify.buy3.Storefront.Collection) ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult5.response.data).q();
                        // A collection with a non-null n() goes to ShippingUiRunnable, and any
                        // other result goes to ActionRunnable, both on the UI thread. The failures
                        // above instead call the listener with two nulls on the calling thread.
                        if (response != null && response.n() != null) {
                            basketActivity.runOnUiThread(new ShippingUiRunnable(response, listener));
                        } else {
                            basketActivity.runOnUiThread(new ActionRunnable(listener));
                        }
                    }
                } else {
                    // Transport failures are logged under the "Shopify Basket Widget" source,
                    // while GraphQL errors use "Shopify".
                    RequestErrorLogger.logRequestFailure(productsQuery, result6, "Shopify Basket Widget", "getProductsByShopifyCategoryId", null);
                    listener.onResult(null, null);
                }
                return Unit.INSTANCE;
            default:
                com.shopify.buy3.Storefront.QueryRootQuery searchQuery = (com.shopify.buy3.Storefront.QueryRootQuery) this.third;
                Activity searchActivity = (Activity) this.first;
                CompletionCallback searchCallback = (CompletionCallback) this.second;
                ShopifyResult result7 = result;
                if (result7 instanceof ShopifyResult.ShopifySuccess) {
                    // The same access-denied exception applies here. CallbackDispatcher mode 0
                    // handles real errors and mode 1 handles usable responses, both on the UI
                    // thread.
                    if (((ShopifyResult.ShopifySuccess) result7).response.hasErrors && !ProductHelper.isAccessDenied(result7)) {
                        RequestErrorLogger.logRequestFailure(searchQuery, result7, "Shopify", "getShopifySearchProducts", null);
                        searchActivity.runOnUiThread(new CallbackDispatcher(searchCallback, result7, 0));
                    } else {
                        searchActivity.runOnUiThread(new CallbackDispatcher(searchCallback, result7, 1));
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(searchQuery, result7, "Shopify", "getShopifySearchProducts", null);
                    // A transport failure goes to DeferredFollowUpRunnable with only the callback,
                    // not the result.
                    searchActivity.runOnUiThread(new app.tasks.DeferredFollowUpRunnable(searchCallback));
                }
                return Unit.INSTANCE;
        }
    }
}
