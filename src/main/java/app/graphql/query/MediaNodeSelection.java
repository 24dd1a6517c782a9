package app.graphql.query;

import definitions.MediaFieldsDefinition;

/** The media node selection of the product queries. */
public final class MediaNodeSelection {

    public static final MediaNodeSelection INSTANCE = new MediaNodeSelection();

    /**
     * This method is not an override, so callers invoke f directly. MEDIA_FIELDS defines the whole
     * selection.
     */
    public void f(com.shopify.buy3.Storefront.MediaQuery media) {
        MediaFieldsDefinition.MEDIA_FIELDS.define(media);
    }
}
