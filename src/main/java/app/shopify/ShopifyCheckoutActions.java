package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callback.ProductMapper;
import app.callback2.ShippingUiRunnable;
import app.result.ShopifyResult;
import q9.e_2;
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

/**
 * Seven Shopify result handlers in one class. kind picks the branch; the meaning of first, second
 * and third depends on the constructor, and constructors 5 and 6 set third first.
 */
public final class ShopifyCheckoutActions implements Function1<ShopifyResult, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ShopifyCheckoutActions(LinkedHashMap linkedHashMap, ResultCallback2 $callback, com.shopify.buy3.b_2.ba_2 $q) {
        this.kind = 0;
        this.first = linkedHashMap;
        this.second = $callback;
        this.third = $q;
    }

    public ShopifyCheckoutActions(e_2 data, com.shopify.buy3.b_2.m3_2 request, ResultCallback3 checkoutAddressActivity) {
        this.kind = 1;
        this.first = data;
        this.second = request;
        this.third = checkoutAddressActivity;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.b_2.w7_2 client, ResultCallback3 $callback, ArrayList arrayList) {
        this.kind = 2;
        this.first = client;
        this.second = $callback;
        this.third = arrayList;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.b_2.w7_2 client, Activity $activity, ResultCallback3 $callback) {
        this.kind = 3;
        this.first = client;
        this.second = $activity;
        this.third = $callback;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.b_2.w7_2 client, ResultCallback3 activeShopPayCallback, e_2 data) {
        this.kind = 4;
        this.first = client;
        this.second = activeShopPayCallback;
        this.third = data;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.b_2.ba_2 selectionSet, CategoryProductsListener $activity, Activity $originCall) {
        this.kind = 5;
        this.third = selectionSet;
        this.first = $activity;
        this.second = $originCall;
    }

    public ShopifyCheckoutActions(com.shopify.buy3.b_2.ba_2 query, Activity $activity, ResultCallback2 $callback) {
        this.kind = 6;
        this.third = query;
        this.first = $activity;
        this.second = $callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ShopifyResult result) {
        switch (this.kind) {
            case 0:
                LinkedHashMap args = (LinkedHashMap) this.first;
                ResultCallback2 $callback = (ResultCallback2) this.second;
                com.shopify.buy3.b_2.ba_2 q = (com.shopify.buy3.b_2.ba_2) this.third;
                // Result handling is done entirely on the main thread by MultiTaskRunnable.
                new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(result, args, $callback, q));
                return Unit.INSTANCE;
            case 1:
                e_2 data = (e_2) this.first;
                com.shopify.buy3.b_2.m3_2 request = (com.shopify.buy3.b_2.m3_2) this.second;
                ResultCallback3 $callback2 = (ResultCallback3) this.third;
                ShopifyResult result2 = result;
                if (result2 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult = (ShopifyResult.ShopifySuccess) result2;
                    if (!shopifyResult.response.hasErrors) {
                        // Errors in checkoutUserErrors sit inside an otherwise successful
                        // response; the first one's n() text is returned.
                        if (!((List) ((com.shopify.buy3.b_2.v7_2) shopifyResult.response.data).o().e("checkoutUserErrors")).isEmpty()) {
                            RequestErrorLogger.logRequestFailure(ShopRequests.buildProductQuery(data, request), result2, "Shopify", "checkOutCompleteWithCreditCard", null);
                            $callback2.onResult(false, ((com.shopify.buy3.b_2.t2_2) ((List) ((com.shopify.buy3.b_2.v7_2) shopifyResult.response.data).o().e("checkoutUserErrors")).get(0)).n());
                        } else {
                            // Success returns the payment object from the mutation payload.
                            $callback2.onResult(true, (com.shopify.buy3.b_2.t8_2) ((com.shopify.buy3.b_2.v7_2) shopifyResult.response.data).o().e("payment"));
                        }
                    } else {
                        RequestErrorLogger.logRequestFailure(ShopRequests.buildProductQuery(data, request), result2, "Shopify", "checkOutCompleteWithCreditCard", null);
                        $callback2.onResult(false, ((GraphError) shopifyResult.response.errors.get(0)).message);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(ShopRequests.buildProductQuery(data, request), result2, "Shopify", "checkOutCompleteWithCreditCard", null);
                    $callback2.onResult(false, ((ShopifyResult.ShopifyFailure) result2).error.getMessage());
                }
                return Unit.INSTANCE;
            case 2:
                com.shopify.buy3.b_2.w7_2 $buyClient = (com.shopify.buy3.b_2.w7_2) this.first;
                ResultCallback3 $callback3 = (ResultCallback3) this.second;
                ArrayList arrayList = (ArrayList) this.third;
                ShopifyResult result3 = result;
                if (!(result3 instanceof ShopifyResult.ShopifySuccess)) {
                    RequestErrorLogger.logRequestFailure($buyClient, result3, "Shopify", "addGiftCard", null);
                    $callback3.onResult(false, ((ShopifyResult.ShopifyFailure) result3).error.getMessage());
                    return Unit.INSTANCE;
                }
                ShopifyResult.ShopifySuccess shopifyResult2 = (ShopifyResult.ShopifySuccess) result3;
                try {
                    if (shopifyResult2.response.hasErrors) {
                        RequestErrorLogger.logRequestFailure($buyClient, result3, "Shopify", "addGiftCard", null);
                        $callback3.onResult(false, ((GraphError) shopifyResult2.response.errors.get(0)).message);
                    } else if (!((List) ((com.shopify.buy3.b_2.v7_2) shopifyResult2.response.data).v().e("checkoutUserErrors")).isEmpty()) {
                        RequestErrorLogger.logRequestFailure($buyClient, result3, "Shopify", "addGiftCard", null);
                        $callback3.onResult(false, ((com.shopify.buy3.b_2.t2_2) ((List) ((com.shopify.buy3.b_2.v7_2) shopifyResult2.response.data).v().e("checkoutUserErrors")).get(0)).n());
                    } else {
                        com.shopify.buy3.b_2.c2_2 checkout = ((com.shopify.buy3.b_2.v7_2) shopifyResult2.response.data).v();
                        // The in-memory checkout is updated before the basket is rewritten, so
                        // later readers see the new totals.
                        BelritoApplication.instance.checkout.E(checkout.n().A());
                        BelritoApplication.instance.checkout.F(checkout.n().B());
                        // The applied cards are stored under "appliedGiftCards" in the checkout's
                        // map.
                        BelritoApplication.instance.checkout.i.put("appliedGiftCards", checkout.n().n());
                        ArrayList<BasketItem> productDetailList = ProductMapper.toBasketItems(checkout.n().n(), arrayList);
                        io.realm.Realm mRealm = io.realm.Realm.getDefaultInstance();
                        try {
                            // An open transaction is committed first so beginTransaction does not fail
                            // on a nested transaction.
                            if (mRealm.isInTransaction()) {
                                mRealm.commitTransaction();
                            }
                            mRealm.beginTransaction();
                            Iterator<BasketItem> it = productDetailList.iterator();
                            // Each mapped basket item is written inside a single transaction,
                            // committed before the callback runs.
                            while (it.hasNext()) {
                                mRealm.copyToRealmOrUpdate(it.next());
                            }
                            mRealm.commitTransaction();
                        } finally {
                            // A write that failed is cancelled; the instance is closed either way.
                            if (mRealm.isInTransaction()) {
                                mRealm.cancelTransaction();
                            }
                            mRealm.close();
                        }
                        $callback3.onResult(true, ((com.shopify.buy3.b_2.v7_2) shopifyResult2.response.data).v());
                    }
                } catch (Exception e2) {
                    RequestErrorLogger.logRequestFailure($buyClient, result3, "Shopify", "addGiftCard", null);
                    $callback3.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            case 3:
                com.shopify.buy3.b_2.w7_2 $buyClient2 = (com.shopify.buy3.b_2.w7_2) this.first;
                Activity $activity = (Activity) this.second;
                ResultCallback3 $callback4 = (ResultCallback3) this.third;
                ShopifyResult result4 = result;
                if (!(result4 instanceof ShopifyResult.ShopifySuccess)) {
                    RequestErrorLogger.logRequestFailure($buyClient2, result4, "Shopify", "applyDiscountCode", null);
                    $callback4.onResult(false, ((ShopifyResult.ShopifyFailure) result4).error.getMessage());
                    return Unit.INSTANCE;
                }
                ShopifyResult.ShopifySuccess shopifyResult3 = (ShopifyResult.ShopifySuccess) result4;
                try {
                    if (shopifyResult3.response.hasErrors) {
                        RequestErrorLogger.logRequestFailure($buyClient2, result4, "Shopify", "applyDiscountCode", null);
                        // The error is shown on the UI thread by UserErrorDisplayTask; mode 0 is
                        // the GraphQL error and mode 1 the user error.
                        $activity.runOnUiThread(new UserErrorDisplayTask($callback4, result4, 0));
                    } else if (shopifyResult3.response.data != null) {
                        if (!((List) ((com.shopify.buy3.b_2.v7_2) shopifyResult3.response.data).r().e("checkoutUserErrors")).isEmpty()) {
                            RequestErrorLogger.logRequestFailure($buyClient2, result4, "Shopify", "applyDiscountCode", null);
                            $activity.runOnUiThread(new UserErrorDisplayTask($callback4, result4, 1));
                        } else {
                            com.shopify.buy3.b_2.l1_2 checkout2 = (com.shopify.buy3.b_2.l1_2) ((com.shopify.buy3.b_2.v7_2) shopifyResult3.response.data).r().e("checkout");
                            // The updated checkout replaces the app's current checkout before the
                            // caller is told.
                            BelritoApplication.instance.setCheckout(checkout2);
                            $callback4.onResult(true, checkout2);
                        }
                    } else {
                        $callback4.onResult(false, new Object[0]);
                    }
                } catch (Exception e3) {
                    RequestErrorLogger.logRequestFailure($buyClient2, result4, "Shopify", "applyDiscountCode", null);
                    $callback4.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            case 4:
                com.shopify.buy3.b_2.w7_2 $buyClient3 = (com.shopify.buy3.b_2.w7_2) this.first;
                ResultCallback3 $activeShopPayCallback = (ResultCallback3) this.second;
                e_2 $data = (e_2) this.third;
                ShopifyResult result5 = result;
                try {
                    // The whole branch is inside try, so a cast failure on an unexpected result
                    // type also lands in the catch.
                    if (!(result5 instanceof ShopifyResult.ShopifySuccess)) {
                        RequestErrorLogger.logRequestFailure($buyClient3, result5, "Shopify", "removeGiftCard", null);
                        $activeShopPayCallback.onResult(false, ((ShopifyResult.ShopifyFailure) result5).error.getMessage());
                        return Unit.INSTANCE;
                    } else if (((ShopifyResult.ShopifySuccess) result5).response.hasErrors) {
                        RequestErrorLogger.logRequestFailure($buyClient3, result5, "Shopify", "removeGiftCard", null);
                        $activeShopPayCallback.onResult(false, ((GraphError) ((ShopifyResult.ShopifySuccess) result5).response.errors.get(0)).message);
                        return Unit.INSTANCE;
                    } else if (!((List) ((com.shopify.buy3.b_2.v7_2) ((ShopifyResult.ShopifySuccess) result5).response.data).u().e("checkoutUserErrors")).isEmpty()) {
                        RequestErrorLogger.logRequestFailure($buyClient3, result5, "Shopify", "removeGiftCard", null);
                        $activeShopPayCallback.onResult(false, ((com.shopify.buy3.b_2.t2_2) ((List) ((com.shopify.buy3.b_2.v7_2) ((ShopifyResult.ShopifySuccess) result5).response.data).u().e("checkoutUserErrors")).get(0)).n());
                        return Unit.INSTANCE;
                    } else {
                        String str = $data.id;
                        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                        try {
                            // Called on the realm before the query is built.
                            realm.checkIfValid();
                            RealmQuery query = realm.where(BasketItem.class);
                            query.equalTo("id", str);
                            BasketItem basketItem = (BasketItem) query.findFirst();
                            // A missing basket item is skipped; the checkout is still updated and
                            // success reported.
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
                        BelritoApplication.instance.setCheckout((com.shopify.buy3.b_2.l1_2) ((com.shopify.buy3.b_2.v7_2) ((ShopifyResult.ShopifySuccess) result5).response.data).u().e("checkout"));
                        $activeShopPayCallback.onResult(true, new Object[0]);
                        return Unit.INSTANCE;
                    }
                } catch (Exception e4) {
                    RequestErrorLogger.logRequestFailure($buyClient3, result5, "Shopify", "removeGiftCard", null);
                    $activeShopPayCallback.onResult(false, new Object[0]);
                    return Unit.INSTANCE;
                }
            case 5:
                com.shopify.buy3.b_2.ba_2 $selectionSet = (com.shopify.buy3.b_2.ba_2) this.third;
                CategoryProductsListener $activity2 = (CategoryProductsListener) this.first;
                Activity $originCall = (Activity) this.second;
                ShopifyResult result6 = result;
                if (result6 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult5 = (ShopifyResult.ShopifySuccess) result6;
                    // An access-denied error is not treated as failure and goes on to the data
                    // checks.
                    if (shopifyResult5.response.hasErrors && !ProductHelper.isAccessDenied(result6)) {
                        RequestErrorLogger.logRequestFailure($selectionSet, result6, "Shopify", "getProductsByShopifyCategoryId", null);
                        $activity2.onResult(null, null);
                    } else {
                        if (shopifyResult5.response.data == null) {
                            RequestErrorLogger.logRequestFailure($selectionSet, result6, "Shopify", "getProductsByShopifyCategoryId", null);
                            $activity2.onResult(null, null);
                            return Unit.INSTANCE;
                        }
                        com.shopify.buy3.b_2.u2_2 response = (com.shopify.buy3.b_2.u2_2) ((com.shopify.buy3.b_2.aa_2) shopifyResult5.response.data).q();
                        // Products found are handed to ShippingUiRunnable; an empty result runs
                        // ActionRunnable instead, both on the UI thread.
                        if (response != null && response.n() != null) {
                            $originCall.runOnUiThread(new ShippingUiRunnable(response, $activity2));
                        } else {
                            $originCall.runOnUiThread(new ActionRunnable($activity2));
                        }
                    }
                } else {
                    // Logged under a different source name from the errors case above.
                    RequestErrorLogger.logRequestFailure($selectionSet, result6, "Shopify Basket Widget", "getProductsByShopifyCategoryId", null);
                    $activity2.onResult(null, null);
                }
                return Unit.INSTANCE;
            default:
                com.shopify.buy3.b_2.ba_2 $selectionSet2 = (com.shopify.buy3.b_2.ba_2) this.third;
                Activity $originCall2 = (Activity) this.first;
                ResultCallback2 $callback5 = (ResultCallback2) this.second;
                ShopifyResult result7 = result;
                if (result7 instanceof ShopifyResult.ShopifySuccess) {
                    // Access-denied errors are passed on through CallbackDispatcher mode 1, the
                    // same as a normal result.
                    if (((ShopifyResult.ShopifySuccess) result7).response.hasErrors && !ProductHelper.isAccessDenied(result7)) {
                        RequestErrorLogger.logRequestFailure($selectionSet2, result7, "Shopify", "getShopifySearchProducts", null);
                        $originCall2.runOnUiThread(new CallbackDispatcher($callback5, result7, 0));
                    } else {
                        $originCall2.runOnUiThread(new CallbackDispatcher($callback5, result7, 1));
                    }
                } else {
                    RequestErrorLogger.logRequestFailure($selectionSet2, result7, "Shopify", "getShopifySearchProducts", null);
                    $originCall2.runOnUiThread(new app.tasks.DeferredFollowUpRunnable($callback5));
                }
                return Unit.INSTANCE;
        }
    }
}
