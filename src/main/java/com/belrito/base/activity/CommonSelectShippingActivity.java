/*
 * Lists the shipping rates of the app-wide checkout, marks the one already set on it, and lets a
 * tap change the mark. The activity's selectedShippingRate is the state shared with the adapter:
 * rows compare their handle with it to choose the selected or unselected icon. Save returns the
 * marked rate's handle with RESULT_OK, or closes without a result when none is marked. The whole
 * layout is built in code: a weighted list above a Save button.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.handlers.MultiClickListener;
import app.res.R;

/**
 * The checkout's shipping rates (the ones its address has): a tap marks one; Save answers
 * RESULT_OK with its handle (extra "handle").
 */
public class CommonSelectShippingActivity extends BelritoBaseActivity {

    /**
     * Read by the adapter on every bind; null means no rate is marked.
     */
    public Storefront.ShippingRate selectedShippingRate;
    public RecyclerView rateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storefront.Checkout checkout = BelritoApplication.instance.checkout;
        // Falls back to an empty list when either call returns null, so the adapter never holds a
        // null list.
        List<Storefront.ShippingRate> rates = checkout.o() == null || checkout.o().n() == null ? new ArrayList<>() : checkout.o().n();
        selectedShippingRate = (Storefront.ShippingRate) checkout.e("shippingLine");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        rateList = new RecyclerView(this);
        rateList.setLayoutManager(new LinearLayoutManager(this));
        rateList.setAdapter(new ShippingRateAdapter(this, rates));
        // Height 0 with weight 1 lets the list take the space left above the Save button.
        page.addView(rateList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText(R.string.select_shipping_save);
        save.setOnClickListener(v -> {
            // Without a marked rate, finish() runs with no result set, so the caller gets
            // Android's default RESULT_CANCELED.
            if (selectedShippingRate != null) {
                setResult(RESULT_OK, new Intent().putExtra("handle", String.valueOf(selectedShippingRate.e("handle"))));
            }
            finish();
        });
        page.addView(save);
        setContentView(page);
    }

    /** The rates, the chosen one marked; a tap chooses (MultiClickListener). */
    public static class ShippingRateAdapter extends RecyclerView.Adapter<ShippingRateAdapter.ShippingRateViewHolder> {
        public final CommonSelectShippingActivity activity;
        public final List<Storefront.ShippingRate> shippingRates;

        public ShippingRateAdapter(CommonSelectShippingActivity activity, List<Storefront.ShippingRate> shippingRates) {
            this.activity = activity;
            this.shippingRates = shippingRates;
        }

        public static class ShippingRateViewHolder extends RecyclerView.ViewHolder {
            public final ImageView selectedIcon;
            public final TextView title;

            ShippingRateViewHolder(LinearLayout row) {
                super(row);
                // The children are read by position, so onCreateViewHolder must add the icon first
                // and the title second.
                selectedIcon = (ImageView) row.getChildAt(0);
                title = (TextView) row.getChildAt(1);
            }
        }

        @NonNull
        @Override
        public ShippingRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Converts 16 dp to pixels for this context, used both for the row's padding and for
            // the gap between icon and title.
            int padding = AppUtils.dpToPx(parent.getContext(), 16);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new ImageView(parent.getContext()));
            TextView title = new TextView(parent.getContext());
            title.setPadding(padding, 0, 0, 0);
            row.addView(title);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ShippingRateViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull ShippingRateViewHolder holder, int position) {
            Storefront.ShippingRate rate = shippingRates.get(position);
            // Locale.ROOT keeps a dot as the decimal separator whatever the device locale, so an
            // amount of 5 becomes "5.00" before formatPrice receives it.
            holder.title.setText(rate.e("title") + " " + AppUtils.formatPrice(String.format(Locale.ROOT, "%.2f",
                    AppUtils.parseAmount(rate.o().n())), null, rate.o().o(), null, false, false));
            // Rates are matched by their handle's string form, not by object identity, so a marked
            // rate that is a different instance from the listed one still shows as selected.
            boolean chosen = activity.selectedShippingRate != null
                    && String.valueOf(rate.e("handle")).equals(String.valueOf(activity.selectedShippingRate.e("handle")));
            holder.selectedIcon.setImageResource(chosen ? R.drawable.selected : R.drawable.unselected);
            holder.itemView.setOnClickListener(new MultiClickListener(this, holder, position));
        }

        @Override
        public int getItemCount() {
            return shippingRates.size();
        }
    }
}
