package app.graphql.fragment;

import com.shopify.buy3.b_2;

/** Selections of nodes read by id. */
public final class NodeFragments {

    /** A collection: title, handle, description and image. */
    public static final b_2.z2_2 collection = new b_2.z2_2() {
        @Override
        public void a(b_2.y2_2 query) {
            query.b("title");
            query.b("handle");
            query.b("description");
            query.b("image");
            query.a.append("{id,url}");
        }
    };

    private NodeFragments() {
    }
}
