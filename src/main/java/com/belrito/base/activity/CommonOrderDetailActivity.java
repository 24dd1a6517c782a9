package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.OrderDetailShopifyAdapter;
import com.shopify.buy3.b_2;

import java.util.ArrayList;
import java.util.List;

import app.res.R;

/** An order of the customer (extra "order", from the orders list): its name and its lines. */
public class CommonOrderDetailActivity extends BelritoBaseActivity {

    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2.b8_2 order = (b_2.b8_2) getIntent().getSerializableExtra("order");
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(order == null ? getString(R.string.order_title_lines) : String.valueOf(order.e("name")));
        column.addView(title);
        List<b_2.h8_2> lines = new ArrayList<>();
        if (order != null && order.p() != null && order.p().n() != null) {
            for (b_2.j8_2 edge : order.p().n()) {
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
