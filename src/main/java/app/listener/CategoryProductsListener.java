package app.listener;

import app.events.EventCallback;
import app.loader.LoadCallback;

/**
 * Receives the products of a category loaded by id: the products and the collection, or nulls
 * when nothing was found or the request failed.
 */
public interface CategoryProductsListener extends LoadCallback, EventCallback {

    void onResult(Object products, Object collection);

    /**
     * The loader path and the event path both end in onResult with the same argument order, so
     * implementers write only onResult.
     */
    @Override
    default void complete(Object products, Object collection) {
        onResult(products, collection);
    }

    @Override
    default void onEvent(Object products, Object collection) {
        onResult(products, collection);
    }
}
