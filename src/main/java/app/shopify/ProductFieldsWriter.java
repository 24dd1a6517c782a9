/*
 * Writes the selection for a product variant into the query text: plain fields, a product
 * sub-selection, two money fields with {amount,currencyCode} and an image sub-selection. The
 * nested parts come from query objects built over the same buffer, so everything lands in
 * statement order in one StringBuilder.
 */
package app.shopify;

import app.graphql.query.ProductQueryBuilder;

public class ProductFieldsWriter implements com.shopify.buy3.Storefront.ProductVariantQueryDefinition {
    public void a(com.shopify.buy3.Storefront.ProductVariantQuery query) {
        query.b("requiresShipping");
        query.b("title");
        ProductQueryBuilder productQueryBuilder = ProductQueryBuilder.titleOnly;
        query.b("product");
        StringBuilder stringBuilder = query.a;
        // The product sub-selection is written by ProductQueryBuilder.titleOnly into the same builder.
        stringBuilder.append('{');
        productQueryBuilder.b(new com.shopify.buy3.Storefront.ProductQuery(query.a));
        stringBuilder.append('}');
        query.b("price");
        stringBuilder = query.a;
        stringBuilder.append('{');
        stringBuilder.append("amount");
        stringBuilder.append(',');
        stringBuilder.append("currencyCode");
        stringBuilder.append('}');
        // compareAtPrice gets the same {amount,currencyCode} block as price.
        query.b("compareAtPrice");
        stringBuilder = query.a;
        stringBuilder.append('{');
        stringBuilder.append("amount");
        stringBuilder.append(',');
        stringBuilder.append("currencyCode");
        stringBuilder.append('}');
        query.b("image");
        stringBuilder = query.a;
        stringBuilder.append('{');
        // Image sub-fields are written by ImageQuery into the same builder, inside the braces.
        new com.shopify.buy3.Storefront.ImageQuery(query.a).d();
        stringBuilder.append('}');
    }
}
