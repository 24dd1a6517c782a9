package androidx.constraintlayout.core.state;

/**
 * The variant selection of the product queries: title, availability and stock, the selected
 * option values, prices and image.
 */
public final class e_2 implements com.shopify.buy3.b_2.y9_2 {

    public static final e_2 m = new e_2();

    @Override
    public void a(com.shopify.buy3.b_2.x9_2 variant) {
        variant.b("title");
        variant.b("sku");
        variant.b("availableForSale");
        variant.b("quantityAvailable");
        variant.b("requiresShipping");
        variant.b("selectedOptions");
        l_2.a(variant.a, "{name", ',', "value}");
        variant.b("price");
        v_2.a(variant.a, '{', "amount", ',', "currencyCode");
        variant.a.append('}');
        variant.b("compareAtPrice");
        v_2.a(variant.a, '{', "amount", ',', "currencyCode");
        variant.a.append('}');
        variant.b("image");
        variant.a.append("{id,url}");
    }
}
