package common;

import com.shopify.buy3.b_2;

import app.graphql.query.CustomerQueryBuilder;

/** Storefront customer selections. */
public final class CustomerDefinitions {

    /** The customer's id, e-mail, names and marketing consent. */
    public static final b_2.h4_2 CUSTOMER = CustomerQueryBuilder.customerFields;

    private CustomerDefinitions() {
    }
}
