/*
 * Turns a product's details into a key-value map and passes it to the shared collector as a
 * "product" event. The manager keeps no state besides the collector.
 */
package app.inapp;

import java.util.HashMap;
import java.util.Map;

import app.collector.EventCollector;

/** The tracker's product events (a product of a reorder, ...), sent through the collector. */
public class InAppManager {
    private final EventCollector collector;

    public InAppManager(EventCollector collector) {
        this.collector = collector;
    }

    public void trackProductEvent(String productId, String name, Integer quantity, int price, Double comparePrice,
                                  String currency, String source, String sessionId, Object extra) {
        // A new HashMap is built for each call, and it accepts a null quantity or compare price
        // from the caller.
        Map<String, Object> values = new HashMap<>();
        values.put("entity", "products");
        values.put("id", productId);
        values.put("title", name);
        values.put("quantity", quantity);
        values.put("price", price);
        values.put("comparePrice", comparePrice);
        values.put("currency", currency);
        values.put("source", source);
        values.put("sessionId", sessionId);
        collector.trackEvent("product", values);
    }
}
