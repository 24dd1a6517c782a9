/*
 * Handles several Shopify Storefront query results in one Function1, with kind choosing the
 * branch: 0 checks whether a checkout is complete, 1 finds the customer's default address, 2
 * reloads a checkout by id, 3 forwards the raw result, 4 returns orders, 5 returns the shop, and
 * any other value returns all customer addresses. Every branch except 3 answers through
 * ResponseCallback.onResult on the thread that invokes it, logging failures under its own
 * operation name. Branch 3 posts the result to the main looper for StorefrontResultRunnable.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.response.AbstractResponse;
import app.graphql.GraphError;
import app.result.ShopifyResult;


import com.belrito.BelritoApplication;

import com.belrito.base.util.AppUtils;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.OrderConnection;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.MailingAddressConnection;
import com.shopify.buy3.Storefront.MailingAddressEdge;
import com.shopify.buy3.Storefront.Checkout;
import com.shopify.buy3.Storefront.Shop;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopifyResponseCallback implements Function1 {
    /**
     * Any value above 5 or below 0 falls to the address-list branch.
     */
    public final int kind;
    public final ResponseCallback callback;
    public final QueryRootQuery query;

    /**
     * This constructor takes callback before query and always sets kind 3, the main-thread
     * forwarding branch.
     */
    public ShopifyResponseCallback(ResponseCallback callback, QueryRootQuery query) {
        this.kind = 3;
        this.callback = callback;
        this.query = query;
    }

    /**
     * Here query comes first and kind is explicit; a kind of 3 behaves the same as the
     * two-argument constructor.
     */
    public ShopifyResponseCallback(QueryRootQuery query, ResponseCallback callback, int kind) {
        this.kind = kind;
        this.query = query;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each case returns Unit.INSTANCE itself, so no case falls through to the next.
        switch (this.kind) {
            case 0: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifySuccess = (ShopifyResult.ShopifySuccess) shopifyResult;
                    if (shopifySuccess.payload.hasErrors) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "isCheckoutComplete", null);
                        // An error payload reports false with no message, unlike the address and
                        // order branches, which pass the first error's text.
                        callback.onResult(false);
                    } else {
                        AbstractResponse checkout = shopifySuccess.payload.data;
                        // A null data root or a null q() means no checkout came back, and that is
                        // reported false without logging.
                        if (checkout != null && ((QueryRoot) checkout).q() != null) {
                            Checkout shopifyCheckout = (Checkout) ((QueryRoot) shopifySuccess.payload.data).q();
                            // A checkout counts as complete only when its orderStatusUrl is
                            // non-empty; a null or empty string reports false.
                            if (shopifyCheckout == null || TextUtils.isEmpty((String) shopifyCheckout.e("orderStatusUrl"))) {
                                callback.onResult(false);
                            } else {
                                callback.onResult(true);
                            }
                        } else {
                            callback.onResult(false);
                        }
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "isCheckoutComplete", null);
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerDefaultAddress", null);
                            // The first GraphError's message is passed on; with an empty errors
                            // list get(0) throws, and the catch below reports false with no
                            // message.
                            callback.onResult(false, ((GraphError) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.errors.get(0)).message);
                        } else {
                            // o() is the customer object; a null customer throws inside the try
                            // and ends in the catch branch.
                            MailingAddress defaultAddress = (MailingAddress) ((QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.data).o().e("defaultAddress");
                            if (defaultAddress != null) {
                                callback.onResult(true, defaultAddress);
                            } else {
                                MailingAddressConnection addresses = (MailingAddressConnection) ((QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.data).o().e("addresses");
                                // Without a default address, the node of the first edge in
                                // addresses is returned instead.
                                if (addresses != null && !addresses.n().isEmpty()) {
                                    callback.onResult(true, (MailingAddress) ((MailingAddressEdge) addresses.n().get(0)).e("node"));
                                } else {
                                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerDefaultAddress", null);
                                    // new Object[]{null} sends one null value, so values has
                                    // length 1 with values[0] null, unlike the bare
                                    // onResult(false) in the catch, where values is empty.
                                    callback.onResult(false, new Object[]{null});
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the result, such as a failed cast or a null
                        // access, ends here with false and no values.
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerDefaultAddress", null);
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerDefaultAddress", null);
                    // A non-success result is cast to ShopifyFailure, and its error message is
                    // passed as the only value.
                    callback.onResult(false, ((ShopifyResult.ShopifyFailure) shopifyResult).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifySuccess = (ShopifyResult.ShopifySuccess) shopifyResult;
                    if (shopifySuccess.payload.hasErrors) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCheckoutById", null);
                        // AppUtils.clearCheckout is called before answering on each of this
                        // branch's three failure paths.
                        AppUtils.clearCheckout();
                        callback.onResult(false);
                    } else {
                        AbstractResponse checkout = shopifySuccess.payload.data;
                        if (checkout != null && ((QueryRoot) checkout).q() != null) {
                            // The checkout is stored on the application instance before
                            // onResult(true), so the callback can read it from there.
                            BelritoApplication.instance.setCheckout((Checkout) ((QueryRoot) shopifySuccess.payload.data).q());
                            callback.onResult(true);
                        } else {
                            // A missing checkout in an otherwise clean response is handled like an
                            // error: logged, cleared and reported false.
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCheckoutById", null);
                            AppUtils.clearCheckout();
                            callback.onResult(false);
                        }
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCheckoutById", null);
                    AppUtils.clearCheckout();
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }
            // Here StorefrontResultRunnable gets the query as its third argument, not a products
            // list as in the collections handler.
            case 3: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                // No result inspection happens here. StorefrontResultRunnable handles the result on the main thread.
                new Handler(Looper.getMainLooper()).post(new StorefrontResultRunnable(shopifyResult, callback, query));
                return Unit.INSTANCE;
            }
            case 4: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerOrders", null);
                            callback.onResult(false, ((GraphError) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.errors.get(0)).message);
                        } else {
                            // The whole orders connection is passed as the single value, not a
                            // list of orders.
                            callback.onResult(true, (OrderConnection) ((QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.data).o().e("orders"));
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerOrders", null);
                        // An exception in the orders branch gives onResult(false) with no message.
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerOrders", null);
                    callback.onResult(false, ((ShopifyResult.ShopifyFailure) shopifyResult).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getShippingCountries", null);
                            // As in the other customer branches, the first GraphError's message
                            // becomes the failure value.
                            callback.onResult(false, ((GraphError) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.errors.get(0)).message);
                        } else {
                            // The entire Shop object from the root is passed; this branch does not
                            // pick out countries itself.
                            callback.onResult(true, (Shop) ((QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.data).e("shop"));
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getShippingCountries", null);
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getShippingCountries", null);
                    callback.onResult(false, ((ShopifyResult.ShopifyFailure) shopifyResult).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            default: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerAddresses", null);
                            callback.onResult(false, ((GraphError) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.errors.get(0)).message);
                        } else {
                            // A null addresses connection is a failure, but an empty one succeeds:
                            // zero edges give onResult(true) with an empty list.
                            MailingAddressConnection addresses = (MailingAddressConnection) ((QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).payload.data).o().e("addresses");
                            ArrayList arrayList = new ArrayList<>();
                            if (addresses != null) {
                                // Nodes are collected in edge order, and an edge whose node is
                                // null adds a null entry.
                                for (MailingAddressEdge edge : addresses.n()) {
                                    arrayList.add((MailingAddress) edge.e("node"));
                                }
                                callback.onResult(true, arrayList);
                            } else {
                                RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerAddresses", null);
                                callback.onResult(false, new Object[]{null});
                            }
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerAddresses", null);
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerAddresses", null);
                    // A transport failure in this branch passes the failure's error message, as
                    // branches 1, 4 and 5 do.
                    callback.onResult(false, ((ShopifyResult.ShopifyFailure) shopifyResult).error.getMessage());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
