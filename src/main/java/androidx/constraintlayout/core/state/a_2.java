package androidx.constraintlayout.core.state;

import definitions.MediaFieldsDefinition;

/** The media node selection of the product queries. */
public final class a_2 {

    public static final a_2 o = new a_2();

    public void f(com.shopify.buy3.b_2.w6_2 media) {
        MediaFieldsDefinition.MEDIA_FIELDS.define(media);
    }
}
