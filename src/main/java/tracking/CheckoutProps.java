/*
 * Copies four values of one Storefront checkout into public fields, which Gson writes under the
 * keys their SerializedName annotations give, such as "$value". All the work happens once, in the
 * constructor.
 */
package tracking;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

/** A checkout as Klaviyo event properties: its total, currency, line titles and web URL. */
public final class CheckoutProps {
    @SerializedName("$value")
    public String value;
    @SerializedName("Currency")
    public String currency;
    @SerializedName("ItemNames")
    public List<String> itemNames = new ArrayList<>();
    @SerializedName("CheckoutURL")
    public String checkoutUrl;

    public CheckoutProps(Storefront.Checkout checkout) {
        // The null check leaves value null when checkout.A() is null, and Gson's default output
        // then leaves "$value" out.
        value = checkout.A() == null ? null : checkout.A().n();
        currency = checkout.p();
        checkoutUrl = (String) checkout.e("webUrl");
        if (checkout.r() != null) {
            // A line whose n() is null still adds a null entry, so the list keeps one entry per
            // edge.
            for (Storefront.CheckoutLineItemEdge line : checkout.r().n()) {
                itemNames.add(line.n() == null ? null : line.n().o());
            }
        }
    }
}
