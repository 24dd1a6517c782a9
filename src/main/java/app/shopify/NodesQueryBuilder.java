/*
 * Fills a root query for a list of node ids in one of two ways, chosen by kind. Kind 0 hands the
 * ids to query.f. Any other kind writes the nodes field text itself into the query's builder,
 * listing each id and putting a ProductQueryBuilder selection inside the braces.
 */
package app.shopify;

import java.util.List;

import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.NodeQuery;

/**
 * Writes a nodes query for the given ids.
 */
public final class NodesQueryBuilder implements QueryRootQueryDefinition {
    public final List nodeIds;
    public final int kind;

    public NodesQueryBuilder(List nodeIds, int kind) {
        this.kind = kind;
        this.nodeIds = nodeIds;
    }

    @Override
    public final void j(QueryRootQuery query) {
        switch (this.kind) {
            case 0:
                query.f(nodeIds, androidx.constraintlayout.core.state.b_2.m);
                return;
            default:
                query.b("nodes");
                query.a.append("(ids:");
                query.a.append('[');
                // The separator is empty before the first id and a comma afterwards, so three ids
                // are written with two commas between them and none trailing; an empty list gives
                // [].
                String separator = "";
                for (q9.ID node : (List<q9.ID>) nodeIds) {
                    query.a.append(separator);
                    q9.Query.a(query.a, node.a);
                    separator = ",";
                }
                query.a.append(']');
                query.a.append(')');
                query.a.append('{');
                // The NodeQuery is built on query.a, so the product selection lands between the
                // braces appended just before and just after.
                NodeQuery nodeWriter = new NodeQuery(query.a);
                nodeWriter.f(new ProductQueryBuilder());
                query.a.append('}');
                return;
        }
    }
}
