package app.graphql.query;

import com.shopify.buy3.Storefront;

import app.shopify.CheckoutQueryWriter;

/** A node read as the checkout with its shipping rates and line: {@code ... on Checkout{...}}. */
public final class CheckoutShippingNodeSelection implements Storefront.NodeQueryDefinition {

    /**
     * The class has no fields, so one shared instance serves every query. A new
     * CheckoutQueryWriter is made on each call.
     */
    public static final CheckoutShippingNodeSelection INSTANCE = new CheckoutShippingNodeSelection();

    @Override
    public void f(Storefront.NodeQuery node) {
        node.d(new CheckoutQueryWriter());
    }
}
