// Stand-in declaration of the Facebook SDK's suggested-events prediction store under the name the merged library code uses; no behaviour.
package app.runner;

public final class PredictionStore {
    private PredictionStore() {
    }

    public static void addPrediction(String pathId, String event) {
    }
}
