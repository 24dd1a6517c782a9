// Stand-in declaration of the Facebook SDK's error report upload callback under the name the merged library code uses; no behaviour.
package app.errorreport;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.List;

import reports.ErrorReport;

public final class ErrorReportUploadCallback implements GraphRequest.Callback {
    public ErrorReportUploadCallback(List<ErrorReport> reports) {
    }

    @Override
    public void onCompleted(GraphResponse response) {
    }
}
