/*
 * Delivers a list to a ResultCallback as a success, first caching it in Realm according to mode.
 * Mode 0 passes the list through untouched, 1 caches collections, 2 caches products and any other
 * value caches variants. The two-argument constructor always selects mode 0.
 */
package app.shopify;

import app.callback.RealmQueries;

import java.util.List;

/** Main-thread runnables used for list/product/variant callbacks. */
public final class ListResultRunnable implements Runnable {
    public final int mode;
    public final ResultCallback callback;
    public final List items;

    public ListResultRunnable(ResultCallback callback, List items) {
        this.mode = 0;
        this.callback = callback;
        this.items = items;
    }

    public ListResultRunnable(List items, ResultCallback callback, int mode) {
        this.mode = mode;
        // Both branches assign the same way, so any mode value is accepted and only run() tells
        // the modes apart.
        switch (mode) {
            case 2:
                this.items = items;
                this.callback = callback;
                break;
            default:
                this.items = items;
                this.callback = callback;
                break;
        }
    }

    @Override
    public final void run() {
        // Caching happens before the callback, on the thread that runs this task, and the callback
        // receives the same list object that was cached.
        switch (mode) {
            case 0:
                callback.onResult(true, items);
                break;
            case 1:
                final List collections = items;
                final ResultCallback collectionCallback = callback;
                RealmQueries.cacheCollections(collections);
                collectionCallback.onResult(true, collections);
                break;
            case 2:
                final List products = items;
                final ResultCallback productCallback = callback;
                RealmQueries.cacheProducts(products);
                productCallback.onResult(true, products);
                break;
            default:
                final List variants = items;
                final ResultCallback variantCallback = callback;
                RealmQueries.cacheVariants(variants);
                variantCallback.onResult(true, variants);
                break;
        }
    }
}
