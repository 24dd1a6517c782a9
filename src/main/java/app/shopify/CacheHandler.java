/*
 * Moves a Shopify result onto the main thread. Each invoke wraps the result, the stored query and
 * the listener in a ShopifyProductLoader and posts it to the main looper, so the listener is
 * driven from there after invoke returns.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront.QueryRootQuery;

import app.callback.BooleanListener;
import app.result.ShopifyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CacheHandler implements Function1 {
    // selects the loader mode handed to ShopifyProductLoader
    public final int type;
    public final QueryRootQuery query;
    public final BooleanListener listener;

    @Override
    public final Object invoke(Object obj) {
        // The mode passed on is not the type itself: type 0 posts mode 1, type 1 posts mode 0, and
        // any other type posts mode 2.
        switch (type) {
            case 0:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    new Handler(Looper.getMainLooper()).post(new ShopifyProductLoader(shopifyResult, query, listener, 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    new Handler(Looper.getMainLooper()).post(new ShopifyProductLoader(shopifyResult, query, listener, 0));
                    return Unit.INSTANCE;
                }
            default:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    new Handler(Looper.getMainLooper()).post(new ShopifyProductLoader(shopifyResult, query, listener, 2));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Argument order is query, listener, type, and type may be any int.
     */
    public CacheHandler(QueryRootQuery query, BooleanListener listener, int type) {
        this.type = type;
        this.query = query;
        this.listener = listener;
    }
}
