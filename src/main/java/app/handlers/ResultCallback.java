package app.handlers;

import app.callback.ProductListCallback;
import app.model.SearchParams;

/**
 * Searcher for product list results: sortMode, a search text, the params used and the list
 * callback.
 */
public interface ResultCallback {
    void search(
            int sortMode,
            String searchText,
            SearchParams searchParams,
            ProductListCallback callback);
}
