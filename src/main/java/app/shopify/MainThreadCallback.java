package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.result.ShopifyResult;

import com.shopify.buy3.b_2.ba_2;

/** Posts net callback data to the main thread. */
public final class MainThreadCallback implements ResultCallback {
    public final ResultCallback delegate;
    public final String tag;
    public final boolean resultFlag;
    public final ba_2 client;
    public final ShopifyResult request;

    public MainThreadCallback(ResultCallback delegate, String identifier,
                              boolean value, ba_2 client, ShopifyResult request) {
        this.delegate = delegate;
        this.tag = identifier;
        this.resultFlag = value;
        this.client = client;
        this.request = request;
    }

    @Override
    public final void onResult(boolean success, Object[] children) {
        // Each result gets a new main-thread Handler, so the delegate always runs on the main
        // thread whichever thread the network layer used.
        new Handler(Looper.getMainLooper()).post(
                new BlogArticlesTask(success, delegate, children,
                        tag, resultFlag, client, request));
    }
}
