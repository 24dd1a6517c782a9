package app.shopify;

import com.shopify.buy3.Storefront;

/** Selections of node fragments: a collection's title, handle and image. */
public final class NodeFragments {
    public static final Storefront.CollectionQueryDefinition collection = new Storefront.CollectionQueryDefinition() {
        @Override
        public void a(Storefront.CollectionQuery query) {
            query.b("title");
            query.b("handle");
            // image is an object, so it needs its own selection; url is the only field asked of
            // it.
            query.b("image");
            query.a.append("{url}");
        }
    };

    private NodeFragments() {
    }
}
