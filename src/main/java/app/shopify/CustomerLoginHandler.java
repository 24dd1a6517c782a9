package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.result.ShopifyResult;
import com.shopify.buy3.Storefront.QueryRootQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

/**
 * Forwards the customer answer of a log-in to the main thread together with the access-token
 * answer, the token and its expiry, so LoginTask can store them.
 */
public final class CustomerLoginHandler implements Function1 {
    public final ShopifyResult tokenResult;
    public final QueryRootQuery query;
    public final ResponseCallback callback;
    /**
     * The array itself is handed on, so LoginTask and the maker of this handler share its slots.
     */
    public final com.shopify.buy3.Storefront.Customer[] customers;
    public final String token;
    public final DateTime expiresAt;

    public CustomerLoginHandler(ShopifyResult tokenResult, QueryRootQuery query, ResponseCallback callback, com.shopify.buy3.Storefront.Customer[] customers, String token, DateTime expiresAt) {
        this.tokenResult = tokenResult;
        this.query = query;
        this.callback = callback;
        this.customers = customers;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    /**
     * Whatever thread calls this, LoginTask runs later on the main looper, after invoke has
     * returned.
     */
    public final Object invoke(Object input) {
        ShopifyResult response = (ShopifyResult) input;
        (new Handler(Looper.getMainLooper())).post(new LoginTask(response, tokenResult, query, callback, customers, token, expiresAt));
        // The Kotlin callback's return carries nothing; the answer reaches only LoginTask.
        return Unit.INSTANCE;
    }
}
