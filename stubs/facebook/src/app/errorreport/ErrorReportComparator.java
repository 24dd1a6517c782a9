// Stand-in declaration of the Facebook SDK's error report ordering under the name the merged library code uses; no behaviour.
package app.errorreport;

import java.util.Comparator;

import reports.ErrorReport;

public final class ErrorReportComparator {
    public static final Comparator<ErrorReport> ORDER = (a, b) -> 0;

    private ErrorReportComparator() {
    }
}
