// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.inapp;

import app.collector.EventCollector;

public class InAppManager {
    public InAppManager(EventCollector collector) {
    }

    public void trackProductEvent(String productId, String name, Integer quantity, int price, Double comparePrice,
                                  String currency, String source, String sessionId, Object extra) {
    }
}
