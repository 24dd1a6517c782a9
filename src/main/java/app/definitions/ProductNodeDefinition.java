package app.definitions;

import com.shopify.buy3.b_2;

import queries.ProductFieldsDefinition;

/** A node read as a product: {@code ... on Product{<product fields>}}. */
public final class ProductNodeDefinition implements b_2.a8_2 {

    public static final ProductNodeDefinition instance = new ProductNodeDefinition();

    @Override
    public void f(b_2.z7_2 node) {
        node.f(new ProductFieldsDefinition());
    }
}
