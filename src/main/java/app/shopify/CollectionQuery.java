package app.shopify;

import app.graphql.query.CustomerQueryBuilder;
import app.model.SearchParams;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.b_2.a8_2;
import com.shopify.buy3.b_2.f9_2;
import com.shopify.buy3.b_2.k9_2;
import com.shopify.buy3.b_2.y2_2;
import com.shopify.buy3.b_2.z2_2;
import com.shopify.buy3.b_2.z7_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the collection products query with page size, optional filters, cursor and sort options.
 */
public final class CollectionQuery implements a8_2, z2_2, y2_2.b_3 {

    public final ArrayList filters;
    public final String cursor;
    public final SearchParams filter;

    public CollectionQuery(ArrayList filters, String cursor, SearchParams filter, int flags) {
        this.filters = filters;
        this.cursor = cursor;
        this.filter = filter;
    }

    public void a(y2_2.a_2 builder) {
        List filters2 = this.filters;
        String cursor2 = this.cursor;
        SearchParams filter2 = this.filter;
        builder.c(AppUtils.getPageSize());
        // Filters are optional; when present they go out as a comma-separated array, e.g. [a,b].
        if (filters2 != null) {
            builder.a("filters");
            builder.a.append('[');
            String separator = "";

            for (Object o : filters2) {
                k9_2 item = (k9_2) o;
                builder.a.append(separator);
                item.a(builder.a);
                separator = ",";
            }

            builder.a.append(']');
        }

        builder.b(cursor2);
        // filter must be non-null here, since reverse and sortKey are read without a check.
        builder.d(filter2.reverse);
        builder.e((f9_2) filter2.sortKey);
    }

    @Override
    public void f(z7_2 writer) {
        ArrayList filters2 = this.filters;
        String cursor2 = this.cursor;
        SearchParams filter2 = this.filter;
        writer.c("Collection");
        (new y2_2(writer.a)).d(new CollectionQuery(filters2, cursor2, filter2, 2), CustomerQueryBuilder.productConnection);
        writer.a.append('}');
    }
}
