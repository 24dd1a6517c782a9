/*
 * Writes a Storefront root selection that fetches one node by id and, under the Collection type,
 * one page of that collection's products. The constructor fixes every argument, and j appends the
 * whole text to the query's shared StringBuilder in one pass. The braces it opens and closes must
 * stay paired with those written around it.
 */
package app.shopify;

import q9.Query;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductCollectionSortKeys;
import com.shopify.buy3.Storefront.ProductConnectionQuery;
import com.shopify.buy3.Storefront.CollectionQuery;
import com.shopify.buy3.Storefront.NodeQuery;

public final class CollectionNodeQuery implements QueryRootQueryDefinition {

    public final String id;
    public final int page;
    public final String cursor;
    public final boolean reverse;
    public final ProductCollectionSortKeys filter;

    public CollectionNodeQuery(String id, int page, String cursor, boolean reverse, ProductCollectionSortKeys filter) {
        this.id = id;
        this.page = page;
        this.cursor = cursor;
        this.reverse = reverse;
        this.filter = filter;
    }

    @Override
    public final void j(QueryRootQuery query) {
        String id = this.id;
        int page = this.page;
        String cursor = this.cursor;
        boolean reverse = this.reverse;
        ProductCollectionSortKeys filter = this.filter;
        query.b("node");
        // StringBuilder.append returns its receiver, so sb and query.a are the same builder, and
        // writes through either land in one string.
        StringBuilder sb = query.a.append("(id:");
        Query.appendQuotedString(sb, id);
        sb.append(')');
        sb.append('{');
        (new NodeQuery(sb)).c("Collection");
        CollectionQuery writer = new CollectionQuery(sb);
        // This is a shared selection object. It writes the product fields inside the products
        // block that is opened further down.
        app.graphql.query.CollectionProductsSelection productFields = app.graphql.query.CollectionProductsSelection.INSTANCE;
        writer.b("products");
        // page goes to the same argument-writer method that CollectionQuery feeds with the
        // configured page size.
        CollectionQuery.ProductsArguments argsWriter = writer.new ProductsArguments(sb);
        argsWriter.c(page);
        argsWriter.b(cursor);
        argsWriter.d(reverse);
        argsWriter.e(filter);
        if (!argsWriter.c) {
            argsWriter.a.append(')');
        }

        sb.append('{');
        productFields.a(new ProductConnectionQuery(sb));
        sb.append('}');
        sb.append('}');
        query.a.append('}');
    }
}
