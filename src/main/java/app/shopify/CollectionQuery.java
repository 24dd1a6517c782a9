/*
 * Describes a collection node fetch whose products are narrowed by filters, a cursor and search
 * parameters. f writes the Collection part on a NodeQuery. It then gives the Storefront collection
 * writer a fresh copy of this object, as products-arguments definition, along with the shared
 * product connection selection. a fills in those products arguments.
 */
package app.shopify;

import app.graphql.query.CustomerQueryBuilder;
import app.model.SearchParams;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.NodeQueryDefinition;
import com.shopify.buy3.Storefront.ProductCollectionSortKeys;
import com.shopify.buy3.Storefront.ProductFilter;
import com.shopify.buy3.Storefront.CollectionQueryDefinition;
import com.shopify.buy3.Storefront.NodeQuery;

import java.util.ArrayList;
import java.util.List;

public final class CollectionQuery implements NodeQueryDefinition, CollectionQueryDefinition, Storefront.CollectionQuery.ProductsArgumentsDefinition {

    public final ArrayList filters;
    public final String cursor;
    /**
     * filter must be non-null, because a reads its reverse flag and sort key. The sort key must be
     * a ProductCollectionSortKeys, or the cast throws.
     */
    public final SearchParams filter;

    public CollectionQuery(ArrayList filters, String cursor, SearchParams filter, int flags) {
        this.filters = filters;
        this.cursor = cursor;
        this.filter = filter;
    }

    public void a(Storefront.CollectionQuery.ProductsArguments builder) {
        List filters2 = this.filters;
        String cursor2 = this.cursor;
        SearchParams filter2 = this.filter;
        builder.c(AppUtils.getPageSize());
        // A null list leaves the filters argument out entirely, while an empty list still writes
        // [].
        if (filters2 != null) {
            builder.a("filters");
            builder.a.append('[');
            // The separator starts empty and becomes a comma after the first item. Two filters
            // therefore come out as [F1,F2], with no trailing comma.
            String separator = "";

            for (Object o : filters2) {
                ProductFilter item = (ProductFilter) o;
                builder.a.append(separator);
                item.a(builder.a);
                separator = ",";
            }

            builder.a.append(']');
        }

        builder.b(cursor2);
        builder.d(filter2.reverse);
        builder.e((ProductCollectionSortKeys) filter2.sortKey);
    }

    @Override
    public void f(NodeQuery writer) {
        ArrayList filters2 = this.filters;
        String cursor2 = this.cursor;
        SearchParams filter2 = this.filter;
        writer.c("Collection");
        (new Storefront.CollectionQuery(writer.a)).d(new CollectionQuery(filters2, cursor2, filter2, 2), CustomerQueryBuilder.productConnection);
        writer.a.append('}');
    }
}
