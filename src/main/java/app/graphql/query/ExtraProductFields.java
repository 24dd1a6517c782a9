package app.graphql.query;

import com.shopify.buy3.b_2;

/** The product's featured image: its id and URL. */
public final class ExtraProductFields implements b_2.v5_2 {
    public static final ExtraProductFields instance = new ExtraProductFields();

    @Override
    public void h(b_2.u5_2 image) {
        image.b("id");
        image.b("url");
    }
}
