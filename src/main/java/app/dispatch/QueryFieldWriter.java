package app.dispatch;

import com.shopify.buy3.Storefront;

/** Writes plain fields into a customer selection. */
public final class QueryFieldWriter {
    private QueryFieldWriter() {
    }

    /**
     * Fields are written in the order given. Passing no fields writes nothing.
     */
    public static void writeFields(Storefront.CustomerQuery customer, String... fields) {
        for (String field : fields) {
            customer.b(field);
        }
    }
}
