// Stand-in declaration of the Facebook SDK's feature manager (FeatureManager) under the name the merged library code uses; no behaviour.
package app.job;

public final class ReportRegistry {
    public static final ReportRegistry INSTANCE = new ReportRegistry();

    public enum ReportType { CrashReport, ErrorReport, AnrReport, CrashShield, ThreadCheck }

    /** The feature callback; the merged code implements it under three method names. */
    public interface Handler {
        default void enableTracking(boolean enabled) {
        }

        default void enableCrashHandling(boolean enabled) {
        }

        default void onCompleted(boolean enabled) {
        }
    }

    public void register(ReportType type, Handler handler) {
    }

    public static boolean isEnabled(ReportType type) {
        return false;
    }
}
