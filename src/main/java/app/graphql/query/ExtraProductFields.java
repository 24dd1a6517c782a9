package app.graphql.query;

import com.shopify.buy3.Storefront;

/** The product's featured image: its id and URL. */
public final class ExtraProductFields implements Storefront.ImageQueryDefinition {
    /**
     * The class has no fields, so one shared instance serves every image query.
     */
    public static final ExtraProductFields instance = new ExtraProductFields();

    @Override
    public void h(Storefront.ImageQuery image) {
        image.b("id");
        image.b("url");
    }
}
