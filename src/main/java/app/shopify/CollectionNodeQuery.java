package app.shopify;

import q9.g_2;
import com.shopify.buy3.b_2.ba_2;
import com.shopify.buy3.b_2.ca_2;
import com.shopify.buy3.b_2.f9_2;
import com.shopify.buy3.b_2.h9_2;
import com.shopify.buy3.b_2.y2_2;
import com.shopify.buy3.b_2.z7_2;

/**
 * Builds a node(id:…) query for one collection and its products page.
 */
public final class CollectionNodeQuery implements ca_2 {

    public final String id;
    public final int page;
    public final String cursor;
    public final boolean reverse;
    public final f9_2 filter;

    public CollectionNodeQuery(String id, int page, String cursor, boolean reverse, f9_2 filter) {
        this.id = id;
        this.page = page;
        this.cursor = cursor;
        this.reverse = reverse;
        this.filter = filter;
    }

    @Override
    public final void j(ba_2 query) {
        String id = this.id;
        int page = this.page;
        String cursor = this.cursor;
        boolean reverse = this.reverse;
        f9_2 filter = this.filter;
        query.b("node");
        StringBuilder sb = query.a.append("(id:");
        // The id is quoted through the shared writer rather than appended raw.
        g_2.appendQuotedString(sb, id);
        sb.append(')');
        sb.append('{');
        (new z7_2(sb)).c("Collection");
        y2_2 writer = new y2_2(sb);
        app.graphql.query.CollectionProductsSelection productFields = app.graphql.query.CollectionProductsSelection.INSTANCE;
        writer.b("products");
        y2_2.a_2 argsWriter = writer.new a_2(sb);
        argsWriter.c(page);
        argsWriter.b(cursor);
        argsWriter.d(reverse);
        argsWriter.e(filter);
        // The argument list is closed only if at least one argument was written; otherwise no "("
        // was opened.
        if (!argsWriter.c) {
            argsWriter.a.append(')');
        }

        // Opens the products selection; the two closing braces below end products and the
        // Collection fragment, and the last one ends node.
        sb.append('{');
        productFields.a(new h9_2(sb));
        sb.append('}');
        sb.append('}');
        query.a.append('}');
    }
}
