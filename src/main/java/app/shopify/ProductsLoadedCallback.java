/*
 * Finishes a collection's product load once a store step reports back: a product list given as the
 * first value is appended to the shared RealmList, and the load callback then completes with that
 * list and the collection.
 */
package app.shopify;

import androidx.annotation.Nullable;

import java.util.List;

import app.loader.LoadCallback;
import io.realm.RealmList;

/** After a collection's products are stored: collects them and completes the load with the collection. */
public final class ProductsLoadedCallback implements CompletionCallback {
    public final com.shopify.buy3.Storefront.Collection collection;
    public final RealmList products;
    public final LoadCallback loadCallback;

    public ProductsLoadedCallback(com.shopify.buy3.Storefront.Collection collection, RealmList products, LoadCallback loadCallback) {
        this.collection = collection;
        this.products = products;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... values) {
        // A failed store, a null or empty values array, or a null first value skips the append, so
        // the load still completes with whatever the list already held.
        if (success && values != null && values.length > 0 && values[0] != null) {
            products.addAll((List) values[0]);
        }
        loadCallback.complete(products, collection);
    }
}
