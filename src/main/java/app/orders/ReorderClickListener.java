/*
 * Handles clicks on an order's reorder control. Kinds 1 and above hand the order to the adapter's
 * handleReorder. Kind 0 first sends analytics if the string from order.r().n() is present. These
 * go to the app's own analytics, to Klaviyo and the in-app tracker when each is enabled, and to an
 * order_reorder log when the order has an id. It then always clears the cart, adds every line item
 * that has a variant to the basket, shows the adapter's progress bar and fetches the collected
 * products in batches.
 */
package app.orders;

import android.text.TextUtils;
import android.view.View;

import app.analytics.Tracker;
import app.callback.RealmQueries;
import q9.ID;
import app.model.AppSession;
import app.model.CartProductItem;
import app.model.VariantInfoEditor;
import app.shopify.ProductHelper;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.model.AnalyticsEvent;
import com.belrito.base.model.AnalyticsEvent.EventSource;
import com.belrito.base.model.AnalyticsEvent.EventType;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ConfigManager;
import com.shopify.buy3.Storefront.Order;
import com.shopify.buy3.Storefront.OrderLineItem;
import com.shopify.buy3.Storefront.OrderLineItemEdge;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class ReorderClickListener implements View.OnClickListener {
    public final OrderShopifyAdapter adapter;
    public final Order order;

    /**
     * kind 0 selects the full reorder flow; every other value delegates to the adapter.
     */
    public ReorderClickListener(OrderShopifyAdapter adapter, Order order, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.order = order;
    }

    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Objects.requireNonNull(adapter);
                // Only the analytics are gated on this string; the cart rebuild after this block
                // runs for kind 0 even when it is null or empty.
                if (order.r() != null && !TextUtils.isEmpty(order.r().n())) {
                    Objects.requireNonNull(ConfigManager.getInstance());
                    if (order.r() != null && order.r().n() != null) {
                        AnalyticsManager analytics = AnalyticsManager.getInstance();
                        // Float.parseFloat turns "12.50" into 12.5; a string that is not a number
                        // throws NumberFormatException out of onClick.
                        Float amount = Float.parseFloat(order.r().n());
                        if (amount == null) {
                            amount = Float.valueOf(0f);
                        }
                        AnalyticsEvent event = analytics.event;
                        Objects.requireNonNull(event);
                        event.type = EventType.ORDER_REORDER.toString();
                        event.source = EventSource.ORDER.toString();
                        event.amount = amount;
                        event.platform = "ANDROID";
                        analytics.sendEvent(event);
                    }

                    if (AppSession.isKlaviyoEnabled()) {
                        JSONObject payload = null;

                        // If building the payload or any put throws, the partial payload is
                        // dropped and null is passed to encode.
                        try {
                            payload = tracking.Tracker.createEvent("Reorder Clicked");
                            payload.put("properties", tracking.Tracker.toJson(new app.reporting.OrderProperties(order)));
                            payload.put("customer_properties", tracking.Tracker.toJson(new tracking.CustomerProps()));
                        }
                        catch(Exception e) {
                            payload = null;
                        }

                        tracking.Tracker.send(tracking.Tracker.encode(payload));
                    }

                    Objects.requireNonNull(AnalyticsManager.getInstance());
                    if (AppSession.isTrackerEnabled()) {
                        // One product event is sent per order line item. The name is the line
                        // title plus "-variant" for each stored variant, for example
                        // "Shirt-Red-L". Line items whose variant is null are skipped, as in the
                        // cart rebuild below.
                        for (Object item : order.p().n()) {
                            OrderLineItem lineItem = ((OrderLineItemEdge)item).n();
                            if (lineItem.q() == null) {
                                continue;
                            }
                            CartProductItem cartProduct = RealmQueries.findVariant(Realm.getDefaultInstance(), lineItem.q().getId().a);
                            String title = lineItem.p();
                            StringBuilder name = new StringBuilder();
                            name.append(title);
                            if (cartProduct != null) {
                                for (Object variant : cartProduct.getVariants()) {
                                    name.append("-");
                                    name.append(((VariantInfoEditor)variant).getVariantName());
                                }
                            }

                            // The product id is the numeric form of the variant id, and the price
                            // is rounded to an int, so 19.6 is sent as 20.
                            String productId = String.valueOf(AppUtils.idToNumber(lineItem.q().getId()));
                            Float price = AppUtils.parsePrice(lineItem.n().n());
                            // The extra price argument is sent only when the variant's o() value
                            // exists and parses to a non-zero number; otherwise null is passed.
                            Boolean hasComparePrice = lineItem.q().o() == null || AppUtils.parsePrice(lineItem.q().o().n()) == 0f ? false : true;
                            Tracker.getInAppManager().trackProductEvent(productId, name.toString(), lineItem.o(), Math.round(price.floatValue()), hasComparePrice.booleanValue() ? Double.valueOf(AppUtils.parsePrice(lineItem.q().o().n())) : null, order.n().toString(), "reOrder", BelritoApplication.appState.getSessionId(), null);
                        }
                    }

                    // The reorder log needs the order id, so orders without one send the other
                    // events but skip this log.
                    if (order.getId() != null) {
                        String orderId = AppUtils.formatId(order.getId().a);
                        AnalyticsManager.getInstance().logEvent(orderId, "order_reorder");
                    }
                }

                List lineItems = order.p().n();
                ArrayList products = new ArrayList();
                // The cart is cleared before items are added, so the basket ends up holding only
                // this order's lines.
                BelritoApplication.appState.resetCart();
                for (Object item : lineItems) {
                    // Line items with no variant are skipped, and each kept line adds its product
                    // id, so two lines of one product add that id twice.
                    if (((OrderLineItemEdge)item).n().q() != null) {
                        products.add(new ID(AppUtils.idToString(((OrderLineItemEdge)item).n().q().s().getId())));
                        String variantId = ((OrderLineItemEdge)item).n().q().getId().a;
                        BelritoApplication.appState.addBasketItem(AppUtils.toVariantId(variantId), ((OrderLineItemEdge)item).n().o());
                    }
                }

                // The progress bar is shown before the asynchronous fetch, whose result goes to a
                // CheckoutMutationListener built on the same adapter.
                adapter.progressBar.setVisibility(View.VISIBLE);
                ProductHelper.fetchProductsBatched(new app.shopify.CheckoutMutationListener(adapter), products);
                break;
            case 1:
                this.adapter.handleReorder(this.order);
                break;
            default:
                this.adapter.handleReorder(this.order);
                break;
        }
    }
}
