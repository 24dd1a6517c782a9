package app.reporting;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy3.Storefront;

/** Properties of the "Reorder Clicked" event: the order's name, total and currency. */
public final class OrderProperties {
    /**
     * The serialized names are the event's property keys; renaming the Java fields leaves them
     * unchanged.
     */
    @SerializedName("OrderName")
    public final String orderName;
    @SerializedName("Total")
    public final String total;
    @SerializedName("Currency")
    public final String currency;

    public OrderProperties(Storefront.Order order) {
        // String.valueOf never yields null, so an order without a name sends the text "null".
        orderName = String.valueOf(order.e("name"));
        // Total stays null when the order has no total, and Gson then leaves the property out by
        // default.
        total = order.r() == null ? null : order.r().n();
        currency = order.n();
    }
}
