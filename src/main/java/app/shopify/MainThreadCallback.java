/*
 * Holds either a BooleanCallback or a set of paging values, chosen by constructor, and posts a new
 * task to the main looper on each result. The paging constructor captures the delegate, cursor,
 * next-page flag, query and raw result so they travel with the result's children into
 * BlogArticlesTask.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callback.BooleanCallback;
import app.result.ShopifyResult;
import app.tasks.ActionTask;

import com.shopify.buy3.Storefront.QueryRootQuery;

/**
 * Posts net callback data to the main thread: a blog-article result to BlogArticlesTask, or only
 * the success flag to a BooleanCallback (the extra result arguments are dropped).
 */
public final class MainThreadCallback implements ResultCallback, CompletionCallback {
    public final CompletionCallback delegate;
    public final String cursor;
    public final boolean hasNextPage;
    public final QueryRootQuery query;
    public final ShopifyResult result;
    /**
     * Non-null only when set by the single-argument constructor; whether it is set decides which
     * task onResult posts.
     */
    public final BooleanCallback callback;

    public MainThreadCallback(CompletionCallback delegate, String cursor,
                              boolean hasNextPage, QueryRootQuery query, ShopifyResult result) {
        this.delegate = delegate;
        this.cursor = cursor;
        this.hasNextPage = hasNextPage;
        this.query = query;
        this.result = result;
        this.callback = null;
    }

    public MainThreadCallback(BooleanCallback callback) {
        this.delegate = null;
        this.cursor = null;
        this.hasNextPage = false;
        this.query = null;
        this.result = null;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, @Nullable Object... children) {
        // The return keeps the boolean path from also posting a BlogArticlesTask, whose paging
        // fields would all be null here.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new ActionTask(success, callback));
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                new BlogArticlesTask(success, delegate, children,
                        cursor, hasNextPage, query, result));
    }
}
