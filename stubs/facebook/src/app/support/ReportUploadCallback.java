// Stand-in declaration of the Facebook SDK's crash-shield upload callback under the name the merged library code uses; no behaviour.
package app.support;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class ReportUploadCallback implements GraphRequest.Callback {
    public ReportUploadCallback(InstrumentReport report) {
    }

    @Override
    public void onCompleted(GraphResponse response) {
    }
}
