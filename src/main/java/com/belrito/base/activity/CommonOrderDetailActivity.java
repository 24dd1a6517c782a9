/*
 * Builds the screen in code, without a layout file: a vertical column holding a title and a
 * RecyclerView. Its OrderDetailShopifyAdapter shows the order's line items, taken from the order's
 * edges.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.OrderDetailShopifyAdapter;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.res.R;

/** An order of the customer (extra "order", from the orders list): its name and its lines. */
public class CommonOrderDetailActivity extends BelritoBaseActivity {

    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the extra is missing, and the title and the line list below both
        // handle that case.
        Storefront.Order order = (Storefront.Order) getIntent().getSerializableExtra("order");
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // Without an order, a fixed string from resources becomes the title.
        title.setText(order == null ? getString(R.string.order_title_lines) : String.valueOf(order.e("name")));
        column.addView(title);
        List<Storefront.OrderLineItem> lines = new ArrayList<>();
        // Each step of the chain is null-checked, so an order without line items gives an empty
        // list instead of a crash.
        if (order != null && order.p() != null && order.p().n() != null) {
            for (Storefront.OrderLineItemEdge edge : order.p().n()) {
                lines.add(edge.n());
            }
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OrderDetailShopifyAdapter(this, lines));
        column.addView(recyclerView);
        setContentView(column);
    }
}
