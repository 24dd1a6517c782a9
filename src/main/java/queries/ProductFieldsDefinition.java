package queries;

import app.graphql.query.ProductQueryBuilder;
import com.shopify.buy3.b_2;

/** The full product selection (prices, texts, metafields, options, media, images, variants). */
public final class ProductFieldsDefinition implements b_2.r9_2 {

    @Override
    public void define(b_2.q9_2 product) {
        ProductQueryBuilder.fullProduct.b(product);
    }
}
