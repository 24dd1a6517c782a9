// Stand-in declaration of a Facebook SDK internal helper (restricted-mode check) under the name the merged library code uses; no behaviour.
package app.job;

public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean isRestricted() {
        return false;
    }
}
