// Stand-in declaration of the Facebook SDK's suggested-events feature extractor under the name the merged library code uses; no behaviour.
package app.runner;

import org.json.JSONObject;

public final class PredictionFeatures {
    private PredictionFeatures() {
    }

    public static float[] extractFeatures(JSONObject viewData, String appName) {
        return null;
    }

    public static float[] extractText(String buttonText, String pageKey, String appName) {
        return null;
    }
}
