package app.shopify;

import com.android.volley.Response;
import com.shopify.buy3.b_2;

import org.json.JSONObject;

import android.content.Intent;
import android.view.View;

import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.util.AppUtils;

import app.callback.BooleanCallback;
import app.query.CheckoutMutationFields;

/**
 * Checkout mutations and the delivery-options answer, one per constructor: a checkout create
 * input writes {@code checkoutCreate}, a mailing address writes
 * {@code checkoutShippingAddressUpdateV2} (answering with the shipping rates), and a callback
 * receives the delivery options JSON; an orders list hears that a reorder's products are in.
 */
public final class CheckoutMutationListener implements b_2.x7_2, Response.Listener<JSONObject>, BooleanCallback {
    private final int kind;
    private final Object value;

    public CheckoutMutationListener(b_2.t1_2 input) {
        this.kind = 0;
        this.value = input;
    }

    public CheckoutMutationListener(b_2.j6_2 address) {
        this.kind = 1;
        this.value = address;
    }

    public CheckoutMutationListener(CompletionCallback callback) {
        this.kind = 2;
        this.value = callback;
    }

    public CheckoutMutationListener(OrderShopifyAdapter adapter) {
        this.kind = 3;
        this.value = adapter;
    }

    /** A reorder's products are fetched: the progress goes, and the basket opens with the order's lines. */
    @Override
    public void onResult(boolean success) {
        OrderShopifyAdapter adapter = (OrderShopifyAdapter) value;
        adapter.activity.runOnUiThread(() -> {
            adapter.progressBar.setVisibility(View.GONE);
            adapter.activity.startActivity(new Intent(adapter.activity, AppUtils.getActivityClass("basket", false)));
        });
    }

    @Override
    public void h(b_2.w7_2 mutation) {
        StringBuilder builder = mutation.a;
        if (kind == 0) {
            mutation.b("checkoutCreate");
            builder.append("(input:");
            ((b_2.t1_2) value).a(builder);
            builder.append(')');
            CheckoutMutationFields.write(builder, false);
        } else {
            CheckoutMutationFields.writeShippingAddressUpdate(mutation, (b_2.j6_2) value, true);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        ((CompletionCallback) value).onResult(true, response);
    }
}
