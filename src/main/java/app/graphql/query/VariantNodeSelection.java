package app.graphql.query;

import com.shopify.buy3.Storefront;

/** A node read as a product variant, with its product's id, title, handle and image. */
public final class VariantNodeSelection implements Storefront.NodeQueryDefinition {

    public static final VariantNodeSelection INSTANCE = new VariantNodeSelection();

    @Override
    public void f(Storefront.NodeQuery node) {
        node.c("ProductVariant");
        VariantSelection.INSTANCE.a(new Storefront.ProductVariantQuery(node.a));
        // Begins with a comma because the product sub-selection follows the variant fields in the
        // same selection.
        node.a.append(",product{id,title,handle,vendor,productType,featuredImage{url}}");
        node.a.append('}');
    }
}
