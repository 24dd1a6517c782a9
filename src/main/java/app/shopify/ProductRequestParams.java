package app.shopify;

import com.shopify.buy3.b_2;

/** The customerAddressDelete mutation for an address of the customer with this access token. */
public final class ProductRequestParams implements b_2.x7_2 {
    public final q9.e_2 addressId;
    public final String customerAccessToken;

    public ProductRequestParams(q9.e_2 addressId, String customerAccessToken) {
        this.addressId = addressId;
        this.customerAccessToken = customerAccessToken;
    }

    @Override
    public void h(b_2.w7_2 mutation) {
        mutation.b("customerAddressDelete");
        StringBuilder sb = mutation.a.append("(id:");
        q9.g_2.a(sb, addressId.a);
        sb.append(",customerAccessToken:");
        q9.g_2.a(sb, customerAccessToken);
        sb.append("){deletedCustomerAddressId,customerUserErrors{field,message}}");
    }
}
