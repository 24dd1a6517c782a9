package queries;

import com.shopify.buy3.Storefront;

import app.query.DiscountApplicationQuery;

/** The discount application selection of the checkout writer (the same as DiscountApplicationQuery). */
public final class DiscountFieldsBuilder {

    public static final DiscountFieldsBuilder INSTANCE = new DiscountFieldsBuilder();

    /**
     * Delegates, so this selection stays identical to DiscountApplicationQuery's.
     */
    public void b(Storefront.DiscountApplicationQuery discount) {
        DiscountApplicationQuery.INSTANCE.b(discount);
    }
}
