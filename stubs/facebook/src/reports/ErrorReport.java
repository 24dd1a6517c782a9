// Stand-in declaration of the Facebook SDK's error report file (InstrumentData, error type) under the name the merged library code uses; no behaviour.
package reports;

import java.io.File;

public final class ErrorReport {
    public String message;
    public String errorMessage;
    public Long timestamp;
    public String fileName;

    public ErrorReport(String message) {
    }

    public ErrorReport(File file) {
    }
}
