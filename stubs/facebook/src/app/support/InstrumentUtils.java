// Stand-in declaration of the Facebook SDK's InstrumentUtility under the name the merged library code uses; no behaviour.
package app.support;

import com.facebook.GraphRequest;

import org.json.JSONArray;

import java.io.File;

public final class InstrumentUtils {
    private InstrumentUtils() {
    }

    public static File getReportDir() {
        return null;
    }

    public static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
    }
}
