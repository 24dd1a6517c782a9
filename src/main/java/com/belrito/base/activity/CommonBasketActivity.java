package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrito.base.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.model.BasketItem;
import app.res.R;
import app.shopify.ShopRequests;
import io.realm.Realm;

/** The basket: the stored basket items with their total, and the checkout they are bought through. */
public class CommonBasketActivity extends BelritoBaseActivity {

    public RelativeLayout loadingLayout;
    public ListView basketList;
    public TextView totalText;
    public View checkoutButton;
    private ArrayAdapter<String> basketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_basket);
        loadingLayout = findViewById(R.id.loadingLayout);
        basketList = findViewById(R.id.basketList);
        totalText = findViewById(R.id.totalText);
        checkoutButton = findViewById(R.id.checkoutButton);
        basketAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        basketList.setAdapter(basketAdapter);
        checkoutButton.setOnClickListener(v -> startActivity(new Intent(this, CommonCheckoutActivity.class)));
        updateBasket();
        updateCheckoutButton();
    }

    /** Loads the checkout stored under the key, then shows the basket again. */
    public void loadCheckout(String checkoutKey, boolean refresh) {
        if (checkoutKey == null) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        ShopRequests.fetchCheckout(checkoutKey, (success, values) -> runOnUiThread(() -> {
            loadingLayout.setVisibility(View.GONE);
            if (success && values != null && values.length > 0) {
                AppUtils.setCheckoutData(values[0]);
            }
            if (refresh || success) {
                updateBasket();
                updateCheckoutButton();
            }
        }));
    }

    /** Adds the lines to the stored basket (a line with the same id replaces the stored one). */
    public void addLines(ArrayList<BasketItem> lines, boolean refresh) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(lines));
        if (refresh) {
            updateBasket();
            updateCheckoutButton();
        }
    }

    /** Shows the stored basket items and their total. */
    public void updateBasket() {
        List<BasketItem> items = Realm.getDefaultInstance().where(BasketItem.class).findAll();
        ArrayList<String> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (BasketItem item : items) {
            String variant = item.getVariantTitle() == null ? "" : " (" + item.getVariantTitle() + ")";
            rows.add(item.getQuantity() + " x " + item.getTitle() + variant + "  "
                    + AppUtils.formatPrice(item.getPrice(), null, null, null, false, false));
            try {
                total = total.add(new BigDecimal(item.getPrice()).multiply(BigDecimal.valueOf(item.getQuantity())));
            } catch (RuntimeException e) {
                // A line without a readable price adds nothing to the total.
            }
        }
        basketAdapter.clear();
        basketAdapter.addAll(rows);
        totalText.setText(AppUtils.formatPrice(total.toPlainString(), null, null, null, false, false));
    }

    /** The checkout button works only with something in the basket. */
    public void updateCheckoutButton() {
        boolean enabled = basketAdapter.getCount() > 0;
        checkoutButton.setEnabled(enabled);
        checkoutButton.setAlpha(enabled ? 1f : 0.5f);
    }
}
