package app.query;

import com.shopify.buy3.Storefront;

/**
 * The selection of a checkout discount application: how it applies, its value (an amount or a
 * percentage) and, for a discount code, the code and whether it applies.
 */
public final class DiscountApplicationQuery {

    public static final DiscountApplicationQuery INSTANCE = new DiscountApplicationQuery();

    public void b(Storefront.DiscountApplicationQuery discount) {
        discount.b("allocationMethod");
        discount.b("targetSelection");
        discount.b("targetType");
        discount.b("value");
        // value is a union, so each of its types needs its own fragment; __typename tells them
        // apart when the answer is read.
        discount.a.append("{__typename,... on MoneyV2{amount,currencyCode},... on PricingPercentageValue{percentage}}");
        // code and applicable are only selected for a DiscountCodeApplication.
        discount.c("DiscountCodeApplication");
        discount.a.append("code,applicable}");
    }
}
