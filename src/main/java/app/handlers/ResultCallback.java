package app.handlers;

import app.callback.ProductListCallback;
import app.model.SearchParams;

/**
 * Callback for product search results: generation, a status token, the params used and the list
 * callback.
 */
public interface ResultCallback {
    void search(
            int generation,
            String statusToken,
            SearchParams searchParams,
            ProductListCallback callbackRef);
}
