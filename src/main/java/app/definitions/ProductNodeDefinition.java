package app.definitions;

import com.shopify.buy3.Storefront;

import queries.ProductFieldsDefinition;

/** A node read as a product: {@code ... on Product{<product fields>}}. */
public final class ProductNodeDefinition implements Storefront.NodeQueryDefinition {

    /**
     * The class holds no state, so this one shared instance serves every node query.
     */
    public static final ProductNodeDefinition instance = new ProductNodeDefinition();

    @Override
    public void f(Storefront.NodeQuery node) {
        // A new field definition is made on each call, so queries built from the shared instance
        // share no field state.
        node.f(new ProductFieldsDefinition());
    }
}
