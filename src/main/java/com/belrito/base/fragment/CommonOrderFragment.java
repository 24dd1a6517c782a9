/*
 * Shows the logged-in customer's orders in a list. onCreateView builds a frame holding the list
 * and a hidden, centred progress bar, then loadOrders sends a Storefront query for up to 50 orders
 * with up to 50 line items each. The answer goes through ShopifyResponseCallback to
 * OrdersCallback, which keeps the received page and posts a RequestResultTask to the activity's UI
 * thread. A tap on an order opens the order detail screen through the listener. The activity field
 * is set in onCreateView before the query goes out, because the callback posts through it.
 */
package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import app.handlers.RequestResultTask;
import app.res.R;
import app.shopify.ResponseCallback;
import app.shopify.ShopifyResponseCallback;

/**
 * The logged-in customer's orders (Storefront customer(customerAccessToken){orders}); a tap opens
 * the order's detail screen ("orderDetail", extras "orderId" and "order").
 */
public class CommonOrderFragment extends BelritoBaseFragment {

    /** Takes the orders answer and shows it on the UI thread (RequestResultTask). */
    public static class OrdersCallback implements ResponseCallback {
        public final CommonOrderFragment orderFragment;
        /** The last page of orders shown (empty at first); a failed load shows it again. */
        public Storefront.OrderConnection orderPage = new Storefront.OrderConnection();

        public OrdersCallback(CommonOrderFragment orderFragment) {
            this.orderFragment = orderFragment;
        }

        @Override
        public void onResult(boolean success, Object... values) {
            // page is true only for a successful answer whose first value is an OrderConnection. A
            // failure, null values or empty values leave orderPage as it was, so the task gets the
            // previous page.
            boolean page = success && values != null && values.length > 0 && values[0] instanceof Storefront.OrderConnection;
            if (page) {
                orderPage = (Storefront.OrderConnection) values[0];
                // On a fresh page, the values handed on are replaced by a one-element array built
                // from that page.
                values = new Object[]{orderPage.n()};
            }
            // No task is posted while activity is still null, so such a result is dropped.
            if (orderFragment.activity != null) {
                orderFragment.activity.runOnUiThread(new RequestResultTask(this, page, values, orderPage));
            }
        }
    }

    public RecyclerView recyclerView;
    public Activity activity;
    public final OrderShopifyAdapter.OrderClickListener listener = order -> {
        // getActivityClass may give null for "orderDetail", and then nothing opens. An order
        // without an id also opens nothing.
        Class<?> screen = AppUtils.getActivityClass("orderDetail", false);
        if (screen != null && order.getId() != null) {
            Intent intent = new Intent(getSafeContext(), screen);
            intent.putExtra("orderId", order.getId().a);
            intent.putExtra("order", order);
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        FrameLayout screen = new FrameLayout(getSafeContext());
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        screen.addView(recyclerView);
        ProgressBar progressBar = new ProgressBar(getSafeContext());
        progressBar.setId(R.id.orderProgressBar);
        progressBar.setVisibility(View.GONE);
        screen.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The load starts on every view creation, so the orders are asked for again each time the
        // view is rebuilt.
        loadOrders();
        return screen;
    }

    /** The orders with their totals and lines (variant, price and product, for the detail and a reorder). */
    public void loadOrders() {
        String token = AppUtils.getCustomerToken();
        // Without a customer token, nothing is requested and the list stays empty.
        if (token == null) {
            return;
        }
        Storefront.QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), root -> root.d(token, customer -> {
            customer.b("orders");
            // The orders selection is appended as raw GraphQL text. Each order brings its id,
            // name, number, processing date, currency and total price, plus its line items with
            // title, quantity, total, and the variant's prices and product id.
            customer.a.append("(first:50){edges{node{id,name,orderNumber,processedAt,currencyCode,totalPrice{amount,currencyCode},"
                    + "lineItems(first:50){edges{node{title,quantity,originalTotalPrice{amount,currencyCode},"
                    + "variant{id,title,price{amount,currencyCode},compareAtPrice{amount,currencyCode},product{id}}}}}}}}");
        }));
        BelritoApplication.instance.getGraphClient().c(query).e(new ShopifyResponseCallback(query, new OrdersCallback(this), 4));
    }
}
