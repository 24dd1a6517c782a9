/*
 * Writes the text of a customerAddressUpdate mutation: the token, the stored address's id and the
 * new input go in as arguments, and the answer selects the updated address fields and
 * customerUserErrors. The three values are fixed at construction, and h only appends to the
 * mutation's builder.
 */
package app.query;

import com.shopify.buy3.Storefront;

/**
 * The mutation that updates a saved customer address ({@code customerAddressUpdate}) with the
 * address entered on the shipping step; answers the address and the customer user errors.
 */
public final class CheckoutQueryDefinition implements Storefront.MutationQueryDefinition {
    private final String customerAccessToken;
    private final Storefront.MailingAddress address;
    private final Storefront.MailingAddressInput input;

    public CheckoutQueryDefinition(String customerAccessToken, Storefront.MailingAddress address, Storefront.MailingAddressInput input) {
        this.customerAccessToken = customerAccessToken;
        this.address = address;
        this.input = input;
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        StringBuilder builder = mutation.a;
        mutation.b("customerAddressUpdate");
        builder.append("(customerAccessToken:");
        // String.valueOf writes a null token as the text null instead of throwing.
        q9.Query.a(builder, String.valueOf(customerAccessToken));
        builder.append(",id:");
        q9.Query.a(builder, address.getId().a);
        builder.append(",address:");
        input.a(builder);
        // Closes the argument list and opens the selection on the returned customerAddress.
        builder.append("){customerAddress{");
        Storefront.MailingAddressQuery addressQuery = new Storefront.MailingAddressQuery(builder);
        addressQuery.d();
        addressQuery.b("formattedArea");
        // Twelve address fields are requested in three calls of four names each.
        app.graphql.query.AddressFields.add(addressQuery, "company", "address1", "address2", "province");
        app.graphql.query.AddressFields.add(addressQuery, "countryCodeV2", "city", "country", "firstName");
        app.graphql.query.AddressFields.add(addressQuery, "lastName", "name", "phone", "zip");
        builder.append("},customerUserErrors{code,field,message}}");
    }
}
