/*
 * Kotlin Function1 callback for Storefront product queries with two jobs, fixed by the constructor
 * used: kind 0 finishes a product search, kind 1 loads an automatic showcase page by page. The
 * untyped fields hold different things per kind and are cast back in invoke, so each constructor's
 * argument order must match those casts. Search results reach the UI thread as a
 * ProductsPageLoader, ActionRunnable or DefaultCallRunnable. Showcase pages are merged up to
 * params.limit, further pages are requested through ProductHelper.loadShowcaseDetails with the
 * last edge cursor, and the final list is stored in the shared list and map before the
 * BooleanCallback fires.
 */
package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.realm.RealmList;

import app.handlers.RealmDeleteTask;
import app.model.Product;
import app.models.ProductItem;
import app.result.ShopifyResult;

public final class ShopifySearchHandler implements Function1 {

    /**
     * Kind 0 constructor; target and request carry the search text and the filter text.
     */
    public ShopifySearchHandler(com.shopify.buy3.Storefront.QueryRootQuery storefront, Activity owner, app.callback.ProductListCallback listener, RealmList results, String target, String request, List items, app.model.SearchParams extras) {
        this.kind = 0;
        this.storefront = storefront;
        this.owner = owner;
        this.listener = listener;
        this.results = results;
        this.target = target;
        this.request = request;
        this.items = items;
        this.extras = extras;
    }

    /**
     * Kind 1 constructor: owner is the ProductHelper that fetches more pages, listener the shared
     * failure flag, target the BooleanCallback, results the products gathered so far, request the
     * LoadParams, items the shared product list and extras the showcase-to-items map.
     */
    public ShopifySearchHandler(ProductHelper owner, com.shopify.buy3.Storefront.QueryRootQuery storefront, AtomicBoolean listener, app.callback.BooleanCallback target, RealmList results, app.models.LoadParams request, List items, HashMap extras) {

        this.kind = 1;
        this.owner = owner;
        this.storefront = storefront;
        this.listener = listener;
        this.target = target;
        this.results = results;
        this.request = request;
        this.items = items;
        this.extras = extras;
    }

    public final int kind;
    public final Object owner;
    public final Object listener;
    public final RealmList results;
    public final Object target;
    public final Object request;
    public final List items;
    public final Object extras;
    public final com.shopify.buy3.Storefront.QueryRootQuery storefront;

    @Override
    public final Object invoke(Object result) {
        RealmList<Product> mergedProducts;
        List<Product> list;
        switch (kind) {
            case 0:
                final com.shopify.buy3.Storefront.QueryRootQuery storefront = this.storefront;
                final Activity activity = (Activity) this.owner;
                final app.callback.ProductListCallback callback = (app.callback.ProductListCallback) this.listener;
                final RealmList products = this.results;
                final String searchText = (String) this.target;
                final String filterText = (String) this.request;
                final List filters = this.items;
                final app.model.SearchParams searchParams = (app.model.SearchParams) this.extras;
                final ShopifyResult shopifyResult = (ShopifyResult) result;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    // An error response still counts as a result when ProductHelper.isAccessDenied
                    // accepts it; only other errors are logged and answered with ActionRunnable.
                    if (!((ShopifyResult.ShopifySuccess) shopifyResult).response.hasErrors || ProductHelper.isAccessDenied(shopifyResult)) {
                        activity.runOnUiThread(new ProductsPageLoader(products, shopifyResult, activity, searchText, filterText, filters, searchParams, callback));
                    } else {
                        RequestErrorLogger.logRequestFailure(storefront, shopifyResult, "Shopify", "getShopifySearchProducts", null);
                        activity.runOnUiThread(new ActionRunnable(callback));
                    }
                }
                else {
                    RequestErrorLogger.logRequestFailure(storefront, shopifyResult, "Shopify", "getShopifySearchProducts", null);
                    // A non-success result gets DefaultCallRunnable with number 1, separate from
                    // the error-response path above.
                    activity.runOnUiThread(new DefaultCallRunnable(callback, 1));
                }
                return Unit.INSTANCE;
            default:
                final ProductHelper appStartupManager = (ProductHelper) this.owner;
                final com.shopify.buy3.Storefront.QueryRootQuery storefront2 = this.storefront;
                final AtomicBoolean failedInvalidVendorsList = (AtomicBoolean) this.listener;
                final app.callback.BooleanCallback callback2 = (app.callback.BooleanCallback) this.target;
                final RealmList realmVendors = this.results;
                final app.models.LoadParams params = (app.models.LoadParams) this.request;
                final List realmShowcases = this.items;
                final HashMap showcaseProductsList = (HashMap) this.extras;
                final ShopifyResult singleResult = (ShopifyResult) result;

                // Throws NullPointerException at once when the kind 1 owner is null, before any
                // flag or callback is touched.
                Objects.requireNonNull(appStartupManager);
                if (singleResult instanceof ShopifyResult.ShopifySuccess) {
                    if (((ShopifyResult.ShopifySuccess) singleResult).response.hasErrors && !ProductHelper.isAccessDenied(singleResult)) {
                        RequestErrorLogger.logRequestFailure(storefront2, singleResult, "Shopify", "loadAutomaticProducts", null);
                        // Failure is signalled through the shared flag while the callback still
                        // receives true, the same value as on success, so callers must read the
                        // flag.
                        failedInvalidVendorsList.set(true);
                        callback2.onResult(true);
                    }
                    else {
                        final com.shopify.buy3.Storefront.Collection productsData = (com.shopify.buy3.Storefront.Collection) ((com.shopify.buy3.Storefront.QueryRoot) ((ShopifyResult.ShopifySuccess) singleResult).response.data).q();
                        // A missing or empty edge list posts a RealmDeleteTask for the showcase id
                        // to the main looper and ends the load with true, keeping none of the
                        // products gathered on earlier pages.
                        if (productsData == null || productsData.n() == null || productsData.n().n() == null || productsData.n().n().size() <= 0) {
                            final String cursor3 = params.showcase.getId();
                            new Handler(Looper.getMainLooper()).post(new RealmDeleteTask(cursor3, 1));
                            callback2.onResult(true);
                            return Unit.INSTANCE;
                        }
                        // Cursor of the last fetched edge, used to request the next page
                        final String cursor4 = ((com.shopify.buy3.Storefront.ProductEdge) productsData.n().n().get(productsData.n().n().size() - 1)).n();
                        mergedProducts = new RealmList<>();
                        list = app.callback.ProductMapper.mapProducts(productsData.n().n());
                        // Earlier pages come first and new products are cut so the total reaches
                        // exactly params.limit, e.g. limit 10 with 7 earlier and 5 new keeps the
                        // first 3 new ones. The first page, with results null, is added whole even
                        // past the limit.
                        if (realmVendors != null) {
                            mergedProducts.addAll(realmVendors);
                            final int previousItemsSize = realmVendors.size();
                            if (list.size() + previousItemsSize > params.limit) {
                                mergedProducts.addAll(list.subList(0, params.limit - realmVendors.size()));
                            }
                            else {
                                mergedProducts.addAll(list);
                            }
                        }
                        else {
                            mergedProducts.addAll(list);
                        }
                        // Another page is fetched only while below the limit and
                        // productsData.n().p().n() is true; callback2 is not called on this path,
                        // so completion is left to loadShowcaseDetails.
                        if (mergedProducts.size() < params.limit && productsData.n().p().n()) {
                            appStartupManager.loadShowcaseDetails(failedInvalidVendorsList, realmShowcases, showcaseProductsList, callback2, params, mergedProducts, cursor4);
                        }
                        else {
                            // The finished list is appended to the shared list, and one
                            // ProductItem per product is put into the map under the showcase.
                            realmShowcases.addAll(mergedProducts);
                            RealmList<ProductItem> showcaseProducts = new RealmList<>();
                            if (mergedProducts.size() > 0) {
                                for (Product product2 : mergedProducts) {
                                    ProductItem item = new ProductItem();
                                    // The id joins showcase id, product id and the current time in
                                    // milliseconds, so items for different products differ by
                                    // product id and repeat loads of the same showcase get new
                                    // ids.
                                    item.id = params.showcase.getId() + product2.getId() + System.currentTimeMillis();
                                    item.productId = product2.getId();
                                    item.type = "PRODUCT";
                                    showcaseProducts.add(item);
                                }
                            }
                            showcaseProductsList.put(params.showcase, showcaseProducts);
                            callback2.onResult(true);
                            return Unit.INSTANCE;
                        }
                    }
                }
                else {
                    // Non-success results take the same path as error responses: log, set the
                    // flag, report true.
                    RequestErrorLogger.logRequestFailure(storefront2, singleResult, "Shopify", "loadAutomaticProducts", null);
                    failedInvalidVendorsList.set(true);
                    callback2.onResult(true);
                }
                return Unit.INSTANCE;
        }
    }
}
