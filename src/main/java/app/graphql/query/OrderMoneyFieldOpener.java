package app.graphql.query;

/**
 * Starts a field on an order writer, then appends a char and a name to the shared builder (the
 * opening of a money block such as {@code totalPrice{amount}).
 */
public final class OrderMoneyFieldOpener {

    /**
     * The field is started before the char and name are appended. The block's closing char is left
     * to the caller.
     */
    public static void open(com.shopify.buy3.Storefront.OrderQuery writer, String field, StringBuilder builder, char c, String name) {
        writer.b(field);
        builder.append(c).append(name);
    }
}
