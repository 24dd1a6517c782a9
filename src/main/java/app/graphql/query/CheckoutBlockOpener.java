/*
 * Appends a selection name and its opening character to a StringBuilder, and returns a new
 * CheckoutQuery, not tied to that builder, for writing the block's fields.
 */
package app.graphql.query;

import app.shopify.CheckoutQuery;

public final class CheckoutBlockOpener {

    public static CheckoutQuery open(StringBuilder writer, String selection, char open) {
        CheckoutQuery checkoutQueryBuilder = new CheckoutQuery();
        writer.append(selection);
        writer.append(open);
        return checkoutQueryBuilder;
    }
}
