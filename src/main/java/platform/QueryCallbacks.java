package platform;

import com.shopify.buy3.Storefront;

import app.shopify.CheckoutQuery;

/** Storefront selections shared by the query callbacks. */
public final class QueryCallbacks {

    /** A node read as the checkout: {@code ... on Checkout{<checkout fields>}}. */
    public static final Storefront.NodeQueryDefinition CHECKOUT_NODE = node -> node.d(new CheckoutQuery());

    /**
     * Only holds shared selections, so the class is never instantiated.
     */
    private QueryCallbacks() {
    }
}
