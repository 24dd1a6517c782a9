package com.belrito.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.CollectionListAdapter;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.callback.RealmQueries;
import app.model.Category;
import app.result.ShopifyResult;
import app.shopify.ProductHelper;
import io.realm.Realm;
import kotlin.Unit;

/**
 * Base of the all-collections screens: the stored collections (the children of parentCollection,
 * argument "categoryId", where a screen shows one collection's), loaded page by page; loadingLayout
 * shows while a page loads and loadingScreen covers the list until the first page. The end of the
 * list asks for the next page (after cursor) while the store has more.
 */
public abstract class AllCollectionFragment extends BelritoBaseFragment {

    public RecyclerView recyclerView;
    public View loadingLayout;
    public Object loadingScreen;
    /**
     * Counts pages asked for: 0 for the first page, and raised before each further loadPage.
     */
    public int page;
    public Category parentCollection;
    public ArrayList<Category> collections = new ArrayList<>();
    public String cursor;
    public boolean hasMore = true;
    private CollectionListAdapter adapter;

    /** The screen's adapter over the collections. */
    protected abstract CollectionListAdapter createAdapter();

    /** The result runnable (handlers.RequestResultTask) of this screen's type for a loaded page. */
    protected abstract Runnable pageLoaded(boolean success, List<?> page, CollectionListAdapter adapter);

    /** The next page of the store's collections; its answer is added to collections and shown. */
    public void loadPage() {
        // Cleared first so the scroll listener, which fires repeatedly at the end of the list,
        // starts no second request for the same cursor. A failed page leaves it false, so the end
        // of the list asks for no more pages after that.
        hasMore = false;
        loadingLayout.setVisibility(View.VISIBLE);
        ProductHelper.fetchCollectionsPage(cursor, AppUtils.getPageSize(), result -> {
            ArrayList<Storefront.Collection> nodes = new ArrayList<>();
            boolean success = result instanceof ShopifyResult.ShopifySuccess
                    && !((ShopifyResult.ShopifySuccess) result).payload.hasErrors;
            if (success) {
                Storefront.CollectionConnection connection = (Storefront.CollectionConnection) ((Storefront.QueryRoot) ((ShopifyResult.ShopifySuccess) result).payload.data).e("collections");
                for (Storefront.CollectionEdge edge : connection.n()) {
                    nodes.add(edge.n());
                    // After the loop, cursor holds the last edge's cursor, where the next page
                    // starts. An empty page leaves it unchanged.
                    cursor = (String) edge.e("cursor");
                }
                hasMore = Boolean.TRUE.equals(((Storefront.PageInfo) connection.e("pageInfo")).n());
            }
            // collections and the views change only on the main thread, whatever thread the answer
            // arrives on.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    // Added before the result task runs, so the task sees the whole list.
                    collections.addAll(mappers.ListMapper.convert(nodes));
                }
                pageLoaded(success, nodes, adapter).run();
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String parentId = args == null ? null : args.getString("categoryId");
        // Without the argument, parentCollection stays null.
        if (parentId != null) {
            parentCollection = RealmQueries.findCategory(Realm.getDefaultInstance(), parentId);
        }
        FrameLayout root = new FrameLayout(getSafeContext());
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        adapter = createAdapter();
        // page is passed by value, so its later increments don't reach the adapter through this
        // call.
        adapter.setData(parentCollection, collections, page);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (hasMore && !view.canScrollVertically(1)) {
                    page++;
                    loadPage();
                }
            }
        });
        root.addView(recyclerView);
        loadingLayout = new ProgressBar(getSafeContext());
        loadingLayout.setVisibility(View.GONE);
        // Added after the list, so the FrameLayout draws the progress on top of it.
        root.addView(loadingLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Called last, because loadPage shows loadingLayout, which must exist by now.
        loadPage();
        return root;
    }
}
