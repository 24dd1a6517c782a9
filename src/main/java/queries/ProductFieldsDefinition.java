package queries;

import app.graphql.query.ProductQueryBuilder;
import com.shopify.buy3.Storefront;

/** The full product selection (prices, texts, metafields, options, media, images, variants). */
public final class ProductFieldsDefinition implements Storefront.ProductQueryDefinition {

    @Override
    public void define(Storefront.ProductQuery product) {
        // Delegates to the shared full selection, so both always request the same fields.
        ProductQueryBuilder.fullProduct.b(product);
    }
}
