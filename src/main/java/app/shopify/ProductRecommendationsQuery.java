package app.shopify;

import java.util.HashSet;

import com.shopify.buy3.b_2.ba_2;
import com.shopify.buy3.b_2.ca_2;
import com.shopify.buy3.b_2.q9_2;

import app.definitions.ProductNodeDefinition;

/**
 * Kind 0 selects a product with the shared product node definition; any other kind writes
 * productRecommendations(productId:...) with the product fields.
 */
public final class ProductRecommendationsQuery implements ca_2 {
    public final q9.e_2 productQuery;
    public final int kind;

    public ProductRecommendationsQuery(q9.e_2 productQuery, int kind) {
        this.kind = kind;
        this.productQuery = productQuery;
    }

    @Override
    public final void j(ba_2 query) {
        switch (this.kind) {
            case 0:
                query.e(productQuery, ProductNodeDefinition.instance);
                return;
            default:
                ProductQueryBuilder productBuilder = new ProductQueryBuilder();
                query.b("productRecommendations");
                query.a.append("(productId:");
                q9.g_2.a(query.a, productQuery.a);
                // This set is created and never used; the query text does not depend on it.
                new HashSet<>();
                query.a.append(')');
                query.a.append('{');
                productBuilder.a(new q9_2(query.a));
                query.a.append('}');
                return;
        }
    }
}
