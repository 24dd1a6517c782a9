package app.shopify;

import com.shopify.buy3.b_2;

/**
 * Makes a saved address the customer's default: {@code customerDefaultAddressUpdate}, answering
 * the customer with its default address and the customer user errors.
 */
public final class CheckoutUpdateMutationDefinition implements b_2.x7_2 {
    public final String customerAccessToken;
    public final q9.e_2 addressId;

    public CheckoutUpdateMutationDefinition(String customerAccessToken, q9.e_2 addressId) {
        this.customerAccessToken = customerAccessToken;
        this.addressId = addressId;
    }

    @Override
    public void h(b_2.w7_2 mutation) {
        StringBuilder builder = mutation.a;
        mutation.b("customerDefaultAddressUpdate");
        builder.append("(customerAccessToken:");
        q9.g_2.a(builder, customerAccessToken);
        builder.append(",addressId:");
        q9.g_2.a(builder, addressId.a);
        builder.append("){customer{id,defaultAddress{id}},customerUserErrors{code,field,message}}");
    }
}
