package k3;

import com.shopify.buy3.b_2;

import app.graphql.query.CustomerQueryBuilder;

/** The customer selection of the customer-by-token query. */
public final class g0_2 implements b_2.h4_2 {

    public static final g0_2 m = new g0_2();

    @Override
    public void c(b_2.g4_2 customer) {
        CustomerQueryBuilder.kind0.c(customer);
    }
}
