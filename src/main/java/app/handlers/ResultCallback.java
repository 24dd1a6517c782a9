package app.handlers;

import app.callback.ProductListCallback;
import app.model.SearchParams;

/**
 * A screen that runs a product list's search: the list's sort mode, its search text, the sort
 * params used and the list callback that takes the page of results.
 */
public interface ResultCallback {
    void search(
            int sortMode,
            String searchText,
            SearchParams searchParams,
            ProductListCallback callback);
}
