/*
 * Delivers the outcome of a blog-articles request to a CompletionCallback when run. On success it
 * forwards the first element of values together with the paging cursor and the hasNextPage flag;
 * on failure it logs the query and result through RequestErrorLogger and reports false. Every
 * input is fixed at construction, so the task can be created with a finished response and posted
 * to run later on another thread.
 */
package app.shopify;

import app.result.ShopifyResult;

public final class BlogArticlesTask implements Runnable {

    public final boolean success;
    public final CompletionCallback callback;
    public final Object[] values;
    public final String cursor;
    public final boolean hasNextPage;
    public final com.shopify.buy3.Storefront.QueryRootQuery shopifyQuery;
    public final ShopifyResult shopifyResult;

    public BlogArticlesTask(boolean success, CompletionCallback callback,
                            Object[] values, String cursor, boolean hasNextPage,
                            com.shopify.buy3.Storefront.QueryRootQuery shopifyQuery, ShopifyResult shopifyResult) {
        this.success = success;
        this.callback = callback;
        this.values = values;
        this.cursor = cursor;
        this.hasNextPage = hasNextPage;
        this.shopifyQuery = shopifyQuery;
        this.shopifyResult = shopifyResult;
    }


    @Override
    public final void run() {
        boolean success = this.success;
        CompletionCallback callback = this.callback;
        Object[] values = this.values;
        String cursor = this.cursor;
        boolean hasNextPage = this.hasNextPage;
        com.shopify.buy3.Storefront.QueryRootQuery shopifyQuery = this.shopifyQuery;
        ShopifyResult shopifyResult = this.shopifyResult;

        if (success) {
            // values[0] is passed on, so values needs at least one element; a page with no
            // articles is reported too, as an empty list.
            callback.onResult(true, values[0], cursor, hasNextPage);
        } else {
            // The failure is logged under the name getBlogArticleByIds before the callback is
            // told, with no extra details argument.
            RequestErrorLogger.logRequestFailure(
                    shopifyQuery,
                    shopifyResult,
                    "Shopify",
                    "getBlogArticleByIds",
                    null
            );
            // Failure carries only the flag: no data, cursor or paging flag.
            callback.onResult(false);
        }
    }
}
