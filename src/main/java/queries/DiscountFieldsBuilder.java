package queries;

import com.shopify.buy3.b_2;

import app.query.DiscountApplicationQuery;

/** The discount application selection of the checkout writer (the same as DiscountApplicationQuery). */
public final class DiscountFieldsBuilder {

    public static final DiscountFieldsBuilder INSTANCE = new DiscountFieldsBuilder();

    public void b(b_2.v4_2 discount) {
        DiscountApplicationQuery.INSTANCE.b(discount);
    }
}
