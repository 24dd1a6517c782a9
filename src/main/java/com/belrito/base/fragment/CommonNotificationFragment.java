package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.NotificationAdapter;

import app.callback2.UiResultDispatcher;
import app.shopify.NotificationCallback;
import io.swagger.client.api.NotificationEndpointsApi;

/**
 * The notification inbox, loaded page by page: the first page creates the adapter, later pages
 * are appended when the list is scrolled to its end; page, isLoading and hasMore keep where
 * paging stands.
 */
public class CommonNotificationFragment extends BelritoBaseFragment {

    /**
     * Items asked for per request.
     */
    public static final int PAGE_SIZE = 10;

    public RecyclerView notificationRecycler;
    public NotificationAdapter notificationAdapter;
    public boolean isFirstLoad = true;
    public boolean isLoading;
    public boolean hasMore = true;
    public int page;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        notificationRecycler = new RecyclerView(getSafeContext());
        notificationRecycler.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        // The adapter is a field, so it outlives the view. A recreated list gets back the pages
        // loaded so far without asking again.
        if (notificationAdapter != null) {
            notificationRecycler.setAdapter(notificationAdapter);
        }
        notificationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Paging waits until the first page has made the adapter. canScrollVertically(1)
                // is false at the bottom, and also when the whole list fits on screen.
                if (notificationAdapter != null && !recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        // Only while isFirstLoad holds; after that, the kept adapter stands for the loaded pages.
        if (isFirstLoad) {
            loadPage();
        }
        return notificationRecycler;
    }

    /** Asks for the next page, unless one is on its way or the last one came. */
    public void loadPage() {
        // onScrolled fires many times at the bottom. isLoading keeps that to one request at a
        // time, and hasMore false stops paging for good.
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        // The current page number also goes to the callback. This method neither advances page nor
        // clears isLoading.
        new NotificationEndpointsApi(BelritoApplication.instance.apiClient)
                .getNotifications(page, PAGE_SIZE, new NotificationCallback(new UiResultDispatcher(this), page));
    }
}
