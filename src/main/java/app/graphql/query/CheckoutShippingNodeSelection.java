package app.graphql.query;

import com.shopify.buy3.b_2;

import app.shopify.CheckoutQueryWriter;

/** A node read as the checkout with its shipping rates and line: {@code ... on Checkout{...}}. */
public final class CheckoutShippingNodeSelection implements b_2.a8_2 {

    public static final CheckoutShippingNodeSelection INSTANCE = new CheckoutShippingNodeSelection();

    @Override
    public void f(b_2.z7_2 node) {
        node.d(new CheckoutQueryWriter());
    }
}
