package app.dispatch;

import com.shopify.buy3.b_2;

/** Writes plain fields into a customer selection. */
public final class QueryFieldWriter {
    private QueryFieldWriter() {
    }

    public static void writeFields(b_2.g4_2 customer, String... fields) {
        for (String field : fields) {
            customer.b(field);
        }
    }
}
