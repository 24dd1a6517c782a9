package app.query;

import com.shopify.buy3.b_2;

/**
 * The mutation that updates a saved customer address ({@code customerAddressUpdate}) with the
 * address entered on the shipping step; answers the address and the customer user errors.
 */
public final class CheckoutQueryDefinition implements b_2.x7_2 {
    private final String customerAccessToken;
    private final b_2.g6_2 address;
    private final b_2.j6_2 input;

    public CheckoutQueryDefinition(String customerAccessToken, b_2.g6_2 address, b_2.j6_2 input) {
        this.customerAccessToken = customerAccessToken;
        this.address = address;
        this.input = input;
    }

    @Override
    public void h(b_2.w7_2 mutation) {
        StringBuilder builder = mutation.a;
        mutation.b("customerAddressUpdate");
        builder.append("(customerAccessToken:");
        q9.g_2.a(builder, String.valueOf(customerAccessToken));
        builder.append(",id:");
        q9.g_2.a(builder, address.getId().a);
        builder.append(",address:");
        input.a(builder);
        builder.append("){customerAddress{");
        b_2.k6_2 addressQuery = new b_2.k6_2(builder);
        addressQuery.d();
        addressQuery.b("formattedArea");
        app.graphql.query.AddressFields.add(addressQuery, "company", "address1", "address2", "province");
        app.graphql.query.AddressFields.add(addressQuery, "countryCodeV2", "city", "country", "firstName");
        app.graphql.query.AddressFields.add(addressQuery, "lastName", "name", "phone", "zip");
        builder.append("},customerUserErrors{code,field,message}}");
    }
}
