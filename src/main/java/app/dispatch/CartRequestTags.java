package app.dispatch;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.shopify.buy3.Storefront;

/**
 * Shared singletons: a Volley request filter matching every request (cancels the search
 * provider's earlier requests), and the checkout's line-item arguments (the first 250 lines).
 */
public class CartRequestTags implements RequestQueue.RequestFilter, Storefront.CheckoutQuery.LineItemsArgumentsDefinition {
    public static final CartRequestTags TAG = new CartRequestTags();
    public static final CartRequestTags INSTANCE = TAG;

    @Override
    public boolean apply(Request<?> request) {
        // This matches every request, so cancelAll with this filter empties the whole queue it is
        // applied to, not just one tag's requests.
        return true;
    }

    @Override
    public void a(Storefront.CheckoutQuery.LineItemsArguments arguments) {
        // Lines beyond this count are missing from the query result.
        arguments.c(250);
    }

    /** ExoPlayer's bundle creator under this merged name (library code; no behaviour here). */
    public Object e(Bundle bundle) {
        return null;
    }
}
