package app.reporting;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy3.b_2;

/** Properties of the "Reorder Clicked" event: the order's name, total and currency. */
public final class OrderProperties {
    @SerializedName("OrderName")
    public final String orderName;
    @SerializedName("Total")
    public final String total;
    @SerializedName("Currency")
    public final String currency;

    public OrderProperties(b_2.b8_2 order) {
        orderName = String.valueOf(order.e("name"));
        total = order.r() == null ? null : order.r().n();
        currency = order.n();
    }
}
