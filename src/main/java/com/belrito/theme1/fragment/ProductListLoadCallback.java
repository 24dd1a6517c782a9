package com.belrito.theme1.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

import app.background.CategoryPageTask;
import app.callback.ProductListCallback;
import app.model.Product;

/**
 * Receives a page of the category screen's products (on any thread) and shows it on the main
 * thread: the loading skeleton goes, then CategoryPageTask appends the page, keeps the next
 * page's cursor and shows the list or its empty state.
 */
public class ProductListLoadCallback implements ProductListCallback {

    public final Theme1CategoryFragment fragment;

    public ProductListLoadCallback(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Product> products, String cursor, Integer totalCount, Boolean hasNextPage,
                         List<com.shopify.buy3.Storefront.Filter> filters, int selectedSortPosition) {
        // The result may arrive on a background thread; the views are touched only on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // If the fragment's view is gone by the time the result arrives, the page is dropped
            // because there is nothing to show it in.
            if (fragment.getView() == null) {
                return;
            }
            // The skeleton and spinner are hidden before the page is added, so even an empty page
            // ends the loading state.
            if (fragment.skeletonScreen != null) {
                fragment.skeletonScreen.hide();
            }
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
            new CategoryPageTask(fragment, products, products, hasNextPage, cursor).run();
        });
    }
}
