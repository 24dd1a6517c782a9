package app.shopify;

import com.android.volley.Response;
import com.shopify.buy3.Storefront;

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
public final class CheckoutMutationListener implements Storefront.MutationQueryDefinition, Response.Listener<JSONObject>, BooleanCallback {
    /**
     * Each instance serves only its constructor's role: value is cast to that constructor's type,
     * and any other cast fails.
     */
    private final int kind;
    private final Object value;

    public CheckoutMutationListener(Storefront.CheckoutCreateInput input) {
        this.kind = 0;
        this.value = input;
    }

    public CheckoutMutationListener(Storefront.MailingAddressInput address) {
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
        // Only the adapter instance may get here; with any other value this cast fails.
        OrderShopifyAdapter adapter = (OrderShopifyAdapter) value;
        // The views and the activity start go through runOnUiThread, whatever thread delivers the
        // result.
        adapter.activity.runOnUiThread(() -> {
            adapter.progressBar.setVisibility(View.GONE);
            // The basket opens whether or not the fetch succeeded.
            adapter.activity.startActivity(new Intent(adapter.activity, AppUtils.getActivityClass("basket", false)));
        });
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        StringBuilder builder = mutation.a;
        // Any kind but 0 is taken to hold a mailing address, so the callback and adapter instances
        // must never be sent as mutations.
        if (kind == 0) {
            mutation.b("checkoutCreate");
            builder.append("(input:");
            ((Storefront.CheckoutCreateInput) value).a(builder);
            builder.append(')');
            // A new checkout is answered without shipping rates, while the address update below
            // passes true to get them.
            CheckoutMutationFields.write(builder, false);
        } else {
            CheckoutMutationFields.writeShippingAddressUpdate(mutation, (Storefront.MailingAddressInput) value, true);
        }
    }

    /**
     * This is valid only for the callback instance; the whole JSON answer is passed as the single
     * value.
     */
    @Override
    public void onResponse(JSONObject response) {
        ((CompletionCallback) value).onResult(true, response);
    }
}
