// Stand-in declaration of the Facebook SDK's suggested-events view observer under the name the merged library code uses; no behaviour.
package app.runner;

public final class EventPredictor {
    public static final Analytics analytics = new Analytics();
    public String pageKey;

    public static final class Analytics {
        private Analytics() {
        }

        public void processPrediction(String event, String buttonText, float[] features) {
        }
    }
}
