/*
 * Turns one Shopify product response into stored Products and a boolean outcome for a
 * BooleanListener. mode picks the response shape: 0 reads a single product by ID, 1 a single
 * product by handle, and any other value a list of products by IDs. Each branch requires a
 * ShopifySuccess whose errors are absent or accepted by isAccessDenied; otherwise it logs the
 * failure under the operation name and reports false. When a result is mapped, it is saved to
 * Realm through a mode-specific flag callback that wraps the listener, so on that path the outcome
 * comes from the save callback.
 */
package app.shopify;

import app.callback.BooleanListener;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.result.ShopifyResult;
import app.result.ShopifyResult.ShopifySuccess;
import app.model.Product;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.Node;

import java.util.ArrayList;

/** Handles Shopify product responses requested by ID, by handle or by a list of IDs. */
public final class ShopifyProductLoader implements Runnable {
    /**
     * Set by the caller; 0 and 1 select the single-product branches, and every other value selects
     * the list branch.
     */
    public final int mode;
    public final ShopifyResult source;
    public final QueryRootQuery query;
    public final BooleanListener callback;

    public ShopifyProductLoader(ShopifyResult source, QueryRootQuery query,
                                BooleanListener callback, int mode) {
        this.mode = mode;
        this.source = source;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (source instanceof ShopifySuccess) {
                    final ShopifySuccess success = (ShopifySuccess) source;
                    if (!success.data.hasErrors
                            || ProductHelper.isAccessDenied(source)) {
                        final QueryRoot productsQuery =
                                (QueryRoot) success.data.response;
                        // q() must hold a product node, because the cast fails for any other node
                        // type.
                        final Storefront.Product responseNode = (Storefront.Product) productsQuery.q();
                        if (responseNode != null) {
                            final Product mapped =
                                    ProductMapper.map(responseNode);
                            if (mapped != null) {
                                io.realm.Realm.getDefaultInstance();
                                RealmQueries.saveProduct(mapped,
                                        new SecondFlagCallback(callback));
                            } else {
                                // A node the mapper rejects gives false without a log entry,
                                // unlike the missing-node case below.
                                callback.onDone(false);
                            }
                        } else {
                            RequestErrorLogger.logRequestFailure(query,
                                    source, "Shopify", "getShopifyProductById", null);
                            callback.onDone(false);
                        }
                    } else {
                        RequestErrorLogger.logRequestFailure(query, source,
                                "Shopify", "getShopifyProductById", null);
                        callback.onDone(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, source,
                            "Shopify", "getShopifyProductById", null);
                    callback.onDone(false);
                }
                break;
            case 1:
                // Mode 1 runs the same checks as mode 0 using early exits, and reads the product
                // from the response field named product.
                if (!(source instanceof ShopifySuccess)) {
                    RequestErrorLogger.logRequestFailure(query, source,
                            "Shopify", "getShopifyProductByHandle", null);
                    callback.onDone(false);
                    break;
                }
                ShopifySuccess success1 = (ShopifySuccess) source;
                // Same test as mode 0: the response fails only when it has errors and
                // isAccessDenied does not accept them.
                if (success1.data.hasErrors
                        && !ProductHelper.isAccessDenied(source)) {
                    RequestErrorLogger.logRequestFailure(query, source,
                            "Shopify", "getShopifyProductByHandle", null);
                    callback.onDone(false);
                } else {
                    final Storefront.Product handleNode =
                            (Storefront.Product) ((QueryRoot) success1.data.response)
                                    .e("product");
                    if (handleNode != null) {
                        final Product handleProduct =
                                ProductMapper.map(handleNode);
                        if (handleProduct != null) {
                            io.realm.Realm.getDefaultInstance();
                            RealmQueries.saveProduct(handleProduct,
                                    new SimpleFlagCallback(callback));
                        } else {
                            callback.onDone(false);
                        }
                    } else {
                        RequestErrorLogger.logRequestFailure(query,
                                source, "Shopify", "getShopifyProductByHandle", null);
                        callback.onDone(false);
                    }
                }
                break;
            default:
                if (source instanceof ShopifySuccess) {
                    final ShopifySuccess success2 = (ShopifySuccess) source;
                    if (success2.data.hasErrors
                            && !ProductHelper.isAccessDenied(source)) {
                        RequestErrorLogger.logRequestFailure(query, source,
                                "Shopify", "getShopifyProductsByIds", null);
                        callback.onDone(false);
                    } else {
                        final ArrayList<Product> lookupResults = new ArrayList<>();
                        // Null entries and rejected mappings are dropped: a response of p1, null
                        // and p3, where p3 maps to null, saves only p1.
                        for (final Node edge : ((QueryRoot) success2.data.response).r()) {
                            if (edge != null) {
                                final Product p =
                                        ProductMapper.map((Storefront.Product) edge);
                                if (p != null) {
                                    lookupResults.add(p);
                                }
                            }
                        }
                        io.realm.Realm.getDefaultInstance();
                        // The list is saved even when it is empty, so an all-null response does
                        // not report false from here.
                        RealmQueries.saveProducts(lookupResults,
                                new MainThreadFlagCallback(callback));
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, source,
                            "Shopify", "getShopifyProductsByIds", null);
                    callback.onDone(false);
                }
                break;
        }
    }
}
