package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.util.AppUtils;

/** The customer's orders; a tap opens the order's detail screen ("orderDetail", extra "orderId"). */
public class CommonOrderFragment extends BelritoBaseFragment {

    /** Holds the screen for the result of the orders request (delivered on the UI thread). */
    public static class ShopifyPageSuccessHolder {
        public final CommonOrderFragment orderFragment;

        public ShopifyPageSuccessHolder(CommonOrderFragment orderFragment) {
            this.orderFragment = orderFragment;
        }
    }

    public RecyclerView recyclerView;
    public final OrderShopifyAdapter.OrderClickListener listener = order -> {
        Class<?> screen = AppUtils.getActivityClass("orderDetail", false);
        if (screen != null && order.getId() != null) {
            Intent intent = new Intent(getSafeContext(), screen);
            intent.putExtra("orderId", order.getId().a);
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        return recyclerView;
    }
}
