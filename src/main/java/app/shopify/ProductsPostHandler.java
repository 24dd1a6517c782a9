package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.result.ShopifyResult;
import com.shopify.buy3.b_2.ba_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

/**
 * Forwards a products response to the main thread together with the earlier result, cursor and
 * timestamp so LoginTask can merge them.
 */
public final class ProductsPostHandler implements Function1 {
    public final ShopifyResult result;
    public final ba_2 client;
    public final ResponseCallback store;
    public final com.shopify.buy3.b_2.q3_2[] items;
    public final String cursor;
    public final DateTime timestamp;

    public ProductsPostHandler(ShopifyResult result, ba_2 client, ResponseCallback store, com.shopify.buy3.b_2.q3_2[] items, String cursor, DateTime timestamp) {
        this.result = result;
        this.client = client;
        this.store = store;
        this.items = items;
        this.cursor = cursor;
        this.timestamp = timestamp;
    }

    public final Object invoke(Object input) {
        ShopifyResult result = this.result;
        ba_2 client = this.client;
        ResponseCallback store = this.store;
        com.shopify.buy3.b_2.q3_2[] items = this.items;
        String cursor = this.cursor;
        DateTime timestamp = this.timestamp;
        ShopifyResult response = (ShopifyResult) input;
        (new Handler(Looper.getMainLooper())).post(new LoginTask(response, result, client, store, items, cursor, timestamp));
        return Unit.INSTANCE;
    }
}
