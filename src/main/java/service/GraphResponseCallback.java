package service;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront;

import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.model.Page;
import app.response.AbstractResponse;
import app.result.ShopifyResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import productdetail.TabPageCallback;

/** The answer of a page-by-handle query: the page is stored and the tab callback told (on the main thread). */
public final class GraphResponseCallback implements Function1<ShopifyResult, Unit> {
    private final TabPageCallback callback;

    /** The kind names the answer read; the product screen only asks for pages by handle. */
    public GraphResponseCallback(TabPageCallback callback, int kind) {
        // The kind is ignored, and every answer is read as a page by handle.
        this.callback = callback;
    }

    @Override
    public Unit invoke(ShopifyResult result) {
        // Storing and the callback both run on the main thread, in one posted task.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(store(result)));
        return Unit.INSTANCE;
    }

    /** Stores the answered page; false when there is none. */
    private static boolean store(ShopifyResult result) {
        Page page = null;
        // A failed or errored answer counts as no page.
        if (result instanceof ShopifyResult.ShopifySuccess && !((ShopifyResult.ShopifySuccess) result).response.hasErrors) {
            AbstractResponse data = ((ShopifyResult.ShopifySuccess) result).response.data;
            Object node = data == null ? null : data.e("pageByHandle");
            // Falls back to a "page" field when "pageByHandle" is absent.
            if (node == null && data != null) {
                node = data.e("page");
            }
            if (node instanceof Storefront.Page) {
                page = ProductMapper.toPage((Storefront.Page) node, false);
            }
        }
        // No page still reports, with false, so that the tab counter keeps counting down.
        if (page == null) {
            return false;
        }
        RealmQueries.savePage(page);
        return true;
    }
}
