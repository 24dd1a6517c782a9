package app.query;

import app.shopify.CheckoutQuery;

/** The answer selection of the checkout mutations: the checkout and its user errors. */
public final class CheckoutMutationFields {

    /**
     * Writes {@code {checkout{<fields>[,availableShippingRates{..}]},checkoutUserErrors{code,field,message}}}.
     */
    public static void write(StringBuilder builder, boolean withShippingRates) {
        builder.append("{checkout{");
        new CheckoutQuery().b(new com.shopify.buy3.b_2.p2_2(builder));
        if (withShippingRates) {
            builder.append(",availableShippingRates{ready,shippingRates{handle,title,price{amount,currencyCode}}}");
            builder.append(",shippingLine{handle,title,price{amount,currencyCode}}");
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
