package app.query;

import com.shopify.buy3.Storefront;

import app.shopify.CheckoutQuery;
import app.shopify.CheckoutQueryWriter;

/** The answer selection of the checkout mutations: the checkout and its user errors. */
public final class CheckoutMutationFields {

    /**
     * Writes {@code {checkout{<fields>},checkoutUserErrors{code,field,message}}}; with shipping rates
     * the checkout also selects its available rates and shipping line.
     */
    public static void write(StringBuilder builder, boolean withShippingRates) {
        // This opens two braces, and the append at the end of the method closes both, so they must
        // stay paired.
        builder.append("{checkout{");
        if (withShippingRates) {
            // Both branches write into the same builder, so the checkout's fields land inside
            // checkout{...}.
            new CheckoutQueryWriter().b(new com.shopify.buy3.Storefront.CheckoutQuery(builder));
        } else {
            new CheckoutQuery().b(new com.shopify.buy3.Storefront.CheckoutQuery(builder));
        }
        builder.append("},checkoutUserErrors{code,field,message}}");
    }

    /** The id of the app's current checkout, quoted. */
    public static void writeCheckoutId(StringBuilder builder) {
        // A checkout must already be set on the application before any of these mutations is
        // written.
        q9.Query.a(builder, com.belrito.BelritoApplication.instance.checkout.getId().a);
    }

    private CheckoutMutationFields() {
    }

    /** The checkoutShippingAddressUpdateV2 mutation of the current checkout, answered with the checkout. */
    public static void writeShippingAddressUpdate(Storefront.MutationQuery mutation, Storefront.MailingAddressInput address, boolean withShippingRates) {
        StringBuilder builder = mutation.a;
        mutation.b("checkoutShippingAddressUpdateV2");
        builder.append("(shippingAddress:");
        address.a(builder);
        builder.append(",checkoutId:");
        writeCheckoutId(builder);
        // This closes the argument list; write() must follow directly, since it opens the answer
        // selection.
        builder.append(')');
        write(builder, withShippingRates);
    }
}
