package app.query;

import app.shopify.CheckoutQuery;
import app.shopify.CheckoutQueryWriter;

/** The answer selection of the checkout mutations: the checkout and its user errors. */
public final class CheckoutMutationFields {

    /**
     * Writes {@code {checkout{<fields>},checkoutUserErrors{code,field,message}}}; with shipping rates
     * the checkout also selects its available rates and shipping line.
     */
    public static void write(StringBuilder builder, boolean withShippingRates) {
        builder.append("{checkout{");
        if (withShippingRates) {
            new CheckoutQueryWriter().b(new com.shopify.buy3.b_2.p2_2(builder));
        } else {
            new CheckoutQuery().b(new com.shopify.buy3.b_2.p2_2(builder));
        }
        builder.append("},checkoutUserErrors{code,field,message}}");
    }

    /** The id of the app's current checkout, quoted. */
    public static void writeCheckoutId(StringBuilder builder) {
        q9.g_2.a(builder, com.belrito.BelritoApplication.instance.checkout.getId().a);
    }

    private CheckoutMutationFields() {
    }
}
