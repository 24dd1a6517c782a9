/*
 * Writes the variant fields straight into the query's shared builder. Each field's nested block
 * must be appended right after that field's b call and before the next field starts.
 */
package app.graphql.query;

/**
 * The variant selection of the product queries: title, availability and stock, the selected
 * option values, prices and image.
 */
public final class VariantSelection implements com.shopify.buy3.Storefront.ProductVariantQueryDefinition {

    public static final VariantSelection INSTANCE = new VariantSelection();

    @Override
    public void a(com.shopify.buy3.Storefront.ProductVariantQuery variant) {
        variant.b("title");
        variant.b("sku");
        variant.b("availableForSale");
        variant.b("quantityAvailable");
        variant.b("requiresShipping");
        variant.b("selectedOptions");
        // Gives selectedOptions{name,value}; the braces come from the two appended strings.
        NameCharName.append(variant.a, "{name", ',', "value}");
        variant.b("price");
        CharNameCharName.append(variant.a, '{', "amount", ',', "currencyCode");
        // Closes the money block opened by the append above, so price reads {amount,currencyCode}.
        variant.a.append('}');
        variant.b("compareAtPrice");
        CharNameCharName.append(variant.a, '{', "amount", ',', "currencyCode");
        variant.a.append('}');
        variant.b("image");
        variant.a.append("{id,url}");
    }
}
