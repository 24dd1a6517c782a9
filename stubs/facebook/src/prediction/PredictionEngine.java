// Stand-in declaration of the Facebook SDK's on-device model manager (ModelManager) under the name the merged library code uses; no behaviour.
package prediction;

public final class PredictionEngine {
    public enum Task { MTML_APP_EVENT_PREDICTION }

    private PredictionEngine() {
    }

    public static String[] predict(Task task, float[][] denseFeatures, float[][] textFeatures) {
        return null;
    }
}
