package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.NotificationAdapter;

/**
 * The notification inbox, loaded page by page: the first page creates the adapter, later pages
 * are appended; page, isLoading and hasMore keep where paging stands.
 */
public class CommonNotificationFragment extends BelritoBaseFragment {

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
        if (notificationAdapter != null) {
            notificationRecycler.setAdapter(notificationAdapter);
        }
        return notificationRecycler;
    }
}
