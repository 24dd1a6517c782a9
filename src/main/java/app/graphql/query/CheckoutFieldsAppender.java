/*
 * Writes the given CheckoutQuery's fields into the builder, then appends a closing character, a
 * separator and the next selection name, leaving that selection for the caller to continue.
 */
package app.graphql.query;

import app.shopify.CheckoutQuery;

public final class CheckoutFieldsAppender {

    public static void append(StringBuilder stringBuilder, CheckoutQuery checkoutQueryBuilder, char blockBrace, char openBrace, String selection) {
        checkoutQueryBuilder.b(new com.shopify.buy3.Storefront.CheckoutQuery(stringBuilder));
        stringBuilder.append(blockBrace);
        stringBuilder.append(openBrace);
        stringBuilder.append(selection);
    }
}
