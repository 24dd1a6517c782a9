package app.shopify;

import java.util.List;

import com.shopify.buy3.b_2.ba_2;
import com.shopify.buy3.b_2.ca_2;
import com.shopify.buy3.b_2.z7_2;

/**
 * Writes a nodes query for the given ids.
 */
public final class NodesQueryBuilder implements ca_2 {
    public final List nodeIds;
    public final int kind;

    public NodesQueryBuilder(List nodeIds, int kind) {
        this.kind = kind;
        this.nodeIds = nodeIds;
    }

    @Override
    public final void j(ba_2 query) {
        switch (this.kind) {
            case 0:
                query.f(nodeIds, androidx.constraintlayout.core.state.b_2.m);
                return;
            default:
                query.b("nodes");
                query.a.append("(ids:");
                query.a.append('[');
                String separator = "";
                for (q9.e_2 node : (List<q9.e_2>) nodeIds) {
                    query.a.append(separator);
                    q9.g_2.a(query.a, node.a);
                    // The separator is empty before the first id and a comma after it, so the list
                    // has no leading comma; two ids give [a,b].
                    separator = ",";
                }
                query.a.append(']');
                query.a.append(')');
                query.a.append('{');
                z7_2 nodeWriter = new z7_2(query.a);
                nodeWriter.f(new ProductQueryBuilder());
                query.a.append('}');
                return;
        }
    }
}
