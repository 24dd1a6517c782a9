// Stand-in for the Buy SDK's QueryGraphCall: sends one query to the Storefront API.
package o9;

import android.os.Handler;

import app.result.ShopifyResult;
import com.shopify.buy3.GraphClient;
import n9.RetryHandler;

import kotlin.jvm.functions.Function1;

/** A prepared query; each enqueue posts it (again while a retry handler asks for it) and reports the result. */
public final class QueryGraphCall {
    private final GraphClient client;
    private final String query;

    public QueryGraphCall(GraphClient client, String query) {
        this.client = client;
        this.query = query;
    }

    /** Sends the query; the callback runs on the HTTP client's thread. */
    public QueryGraphCall e(Function1<? super ShopifyResult, ?> callback) {
        return d(null, null, callback);
    }

    public QueryGraphCall enqueue(Function1<? super ShopifyResult, ?> callback) {
        return d(null, null, callback);
    }

    /** Sends the query, repeating it as {@code retry} says; the final result is posted to {@code handler} when one is given. */
    public QueryGraphCall d(Handler handler, RetryHandler<?> retry, Function1<? super ShopifyResult, ?> callback) {
        client.send(query, false, handler, retry, callback);
        return this;
    }
}
