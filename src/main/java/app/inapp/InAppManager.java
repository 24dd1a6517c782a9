package app.inapp;

import app.collector.EventCollector;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class InAppManager {
    public InAppManager(EventCollector collector) {
    }

    public void trackProductEvent(String productId, String name, Integer quantity, int price, Double comparePrice,
                                  String currency, String source, String sessionId, Object extra) {
    }
}
