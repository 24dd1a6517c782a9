// Stand-in for the Buy SDK's MutationGraphCall: sends one mutation to the Storefront API.
package o9;

import android.os.Handler;

import app.result.ShopifyResult;
import com.shopify.buy3.GraphClient;

import kotlin.jvm.functions.Function1;

/** A prepared mutation; each enqueue posts it once and hands the result to the callback. */
public final class MutationGraphCall {
    private final GraphClient client;
    private final String query;

    public MutationGraphCall(GraphClient client, String query) {
        this.client = client;
        this.query = query;
    }

    /** Sends the mutation; the callback runs on the HTTP client's thread. */
    public MutationGraphCall d(Function1<? super ShopifyResult, ?> callback) {
        return c(null, callback);
    }

    public MutationGraphCall enqueue(Function1<? super ShopifyResult, ?> callback) {
        return c(null, callback);
    }

    /** Sends the mutation; the callback is posted to {@code handler} when one is given. */
    public MutationGraphCall c(Handler handler, Function1<? super ShopifyResult, ?> callback) {
        client.send(query, true, handler, null, callback);
        return this;
    }
}
