// Stand-in declaration of the Facebook SDK's ANR report feature callback under the name the merged library code uses; no behaviour.
package app.support;

import app.job.ReportRegistry;

public final class AnrReportCallbacks implements ReportRegistry.Handler {
    public static final AnrReportCallbacks ANR_REPORTS = new AnrReportCallbacks();

    private AnrReportCallbacks() {
    }
}
