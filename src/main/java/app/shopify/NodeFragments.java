package app.shopify;

import com.shopify.buy3.b_2;

/** Selections of node fragments: a collection's title, handle and image. */
public final class NodeFragments {
    public static final b_2.z2_2 collection = new b_2.z2_2() {
        @Override
        public void a(b_2.y2_2 query) {
            query.b("title");
            query.b("handle");
            query.b("image");
            query.a.append("{url}");
        }
    };

    private NodeFragments() {
    }
}
