package app.graphql.query;

/** Adds four fields to an address selection. */
public final class AddressFields {

    /**
     * Fields are added in argument order, f1 first, so the caller decides the written order.
     */
    public static void add(com.shopify.buy3.Storefront.MailingAddressQuery query, String f1, String f2, String f3, String f4) {
        query.b(f1);
        query.b(f2);
        query.b(f3);
        query.b(f4);
    }
}
