/*
 * Fills a root query around one product id, chosen by kind. Kind 0 passes the id and
 * ProductNodeDefinition.instance to query.e. Any other kind writes a productRecommendations field
 * that takes the id as its productId argument and gets its selection from ProductQueryBuilder.
 */
package app.shopify;

import java.util.HashSet;

import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductQuery;

import app.definitions.ProductNodeDefinition;

public final class ProductRecommendationsQuery implements QueryRootQueryDefinition {
    public final q9.ID productQuery;
    public final int kind;

    public ProductRecommendationsQuery(q9.ID productQuery, int kind) {
        this.kind = kind;
        this.productQuery = productQuery;
    }

    @Override
    public final void j(QueryRootQuery query) {
        switch (this.kind) {
            case 0:
                query.e(productQuery, ProductNodeDefinition.instance);
                return;
            default:
                ProductQueryBuilder productBuilder = new ProductQueryBuilder();
                query.b("productRecommendations");
                query.a.append("(productId:");
                q9.Query.a(query.a, productQuery.a);
                new HashSet<>();
                query.a.append(')');
                query.a.append('{');
                // The ProductQuery wraps query.a, so the product selection goes straight between
                // the '{' and '}' around this call.
                productBuilder.a(new ProductQuery(query.a));
                query.a.append('}');
                return;
        }
    }
}
