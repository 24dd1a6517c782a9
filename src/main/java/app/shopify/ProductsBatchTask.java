/*
 * Handles one of totalCount product-by-ID batches that share one AtomicInteger counter and one
 * BooleanListener. A usable response is mapped to Products and saved, and the save callback is
 * handed the same counter, total and listener. An unusable response is logged and counted here
 * instead, and when that count reaches totalCount the listener is told the set is done.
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
import java.util.concurrent.atomic.AtomicInteger;

/** Invokes the callback when all requests have returned. */
public final class ProductsBatchTask implements Runnable {
    public final ShopifyResult result;
    public final QueryRootQuery query;
    public final AtomicInteger completedCount;
    public final int totalCount;
    public final BooleanListener callback;

    public ProductsBatchTask(ShopifyResult result, QueryRootQuery query,
                             AtomicInteger completedCount, int totalCount,
                             BooleanListener callback) {
        this.result = result;
        this.query = query;
        this.completedCount = completedCount;
        this.totalCount = totalCount;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (result instanceof ShopifySuccess) {
            final ShopifySuccess success = (ShopifySuccess) result;
            // A response is usable when it has no errors, or when isAccessDenied accepts its
            // errors; only then is its data read.
            if (!success.data.hasErrors || ProductHelper.isAccessDenied(result)) {
                final ArrayList<Product> pageItems = new ArrayList<>();
                // Each node is cast to a Storefront product; null nodes and nodes the mapper
                // returns null for are dropped, so pageItems may be shorter than the response, or
                // empty.
                for (final Node item : ((QueryRoot) ((ShopifySuccess) result).data.response).r()) {
                    if (item != null) {
                        final Product mapped =
                                ProductMapper.map((Storefront.Product) item);
                        if (mapped != null) {
                            pageItems.add(mapped);
                        }
                    }
                }
                io.realm.Realm.getDefaultInstance();
                RealmQueries.saveProducts(pageItems,
                        new CountingMainThreadCallback(completedCount,
                                totalCount, callback));
            } else {
                RequestErrorLogger.logRequestFailure(query, result,
                        "Shopify", "getShopifyProductsByIds", null);
                completedCount.getAndIncrement();
                // onDone(true) marks the whole set as finished, not this batch as successful: with
                // totalCount 3 and the counter at 2, a failing batch raises it to 3 and still
                // reports true.
                if (completedCount.get() == totalCount) {
                    callback.onDone(true);
                }
            }
        } else {
            RequestErrorLogger.logRequestFailure(query, result,
                    "Shopify", "getShopifyProductsByIds", null);
            completedCount.getAndIncrement();
            if (completedCount.get() == totalCount) {
                callback.onDone(true);
            }
        }
    }
}
