/*
 * Each instance does one job, chosen by its constructor: kind records which one, and value holds
 * that constructor's argument, which each method casts back. Volley calls onResponse and
 * onErrorResponse, and the Storefront client calls h to write a mutation.
 */
package app.shopify;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shopify.buy3.Storefront;

import org.json.JSONObject;

import app.query.CheckoutMutationFields;
import kiwi.KiwiSizeChartCallback;

/**
 * One class for several small jobs, one per constructor: the success listener of a translation
 * request, the {@code customerAccessTokenCreate} mutation, the
 * {@code checkoutShippingAddressUpdateV2} mutation of a checkout without shipping rates, and the
 * error listener of the size chart request.
 */
public final class CustomerTokenMutationListener implements Response.Listener<JSONObject>, Response.ErrorListener, Storefront.MutationQueryDefinition {
    /**
     * 0 is a translation callback, 1 a token input, 2 a mailing address and 3 a size chart
     * callback.
     */
    private final int kind;
    private final Object value;

    public CustomerTokenMutationListener(CompletionCallback callback) {
        this.kind = 0;
        this.value = callback;
    }

    public CustomerTokenMutationListener(Storefront.CustomerAccessTokenCreateInput input) {
        this.kind = 1;
        this.value = input;
    }

    public CustomerTokenMutationListener(Storefront.MailingAddressInput address) {
        this.kind = 2;
        this.value = address;
    }

    public CustomerTokenMutationListener(KiwiSizeChartCallback callback) {
        this.kind = 3;
        this.value = callback;
    }

    /**
     * Casts to CompletionCallback without checking kind, so it applies only to instances built
     * from one (kind 0).
     */
    @Override
    public void onResponse(JSONObject response) {
        ((CompletionCallback) value).onResult(true, response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kinds 1 and 2 build mutations, so their errors reach neither callback.
        if (kind == 3) {
            ((KiwiSizeChartCallback) value).onResult(false, null);
        } else if (kind == 0) {
            ((CompletionCallback) value).onResult(false);
        }
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        StringBuilder builder = mutation.a;
        // Every other kind takes the shipping-address branch, which casts value to
        // MailingAddressInput, so only kinds 1 and 2 may write a mutation.
        if (kind == 1) {
            mutation.b("customerAccessTokenCreate");
            builder.append("(input:");
            ((Storefront.CustomerAccessTokenCreateInput) value).a(builder);
            builder.append("){customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}");
        } else {
            CheckoutMutationFields.writeShippingAddressUpdate(mutation, (Storefront.MailingAddressInput) value, false);
        }
    }
}
