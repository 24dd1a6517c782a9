package app.graphql.fragment;

import com.shopify.buy3.Storefront;

/** Selections of nodes read by id. */
public final class NodeFragments {

    /** A collection: title, handle, description and image. */
    public static final Storefront.CollectionQueryDefinition collection = new Storefront.CollectionQueryDefinition() {
        @Override
        public void a(Storefront.CollectionQuery query) {
            query.b("title");
            query.b("handle");
            query.b("description");
            query.b("image");
            // The "{id,url}" sub-selection belongs to the "image" field just above, so the two
            // lines must stay together and in this order.
            query.a.append("{id,url}");
        }
    };

    private NodeFragments() {
    }
}
