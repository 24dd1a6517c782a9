package app.graphql.query;

import com.shopify.buy3.b_2;

/** A node read as a product variant, with its product's id, title, handle and image. */
public final class VariantNodeSelection implements b_2.a8_2 {

    public static final VariantNodeSelection INSTANCE = new VariantNodeSelection();

    @Override
    public void f(b_2.z7_2 node) {
        node.c("ProductVariant");
        VariantSelection.INSTANCE.a(new b_2.x9_2(node.a));
        node.a.append(",product{id,title,handle,vendor,productType,featuredImage{url}}");
        node.a.append('}');
    }
}
