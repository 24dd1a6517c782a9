// Stand-in declaration of the Facebook SDK's crash shield (CrashShieldHandler) under the name the merged library code uses; no behaviour.
package safety;

public final class CrashGuard {
    public static boolean enabled;

    private CrashGuard() {
    }

    public static boolean isCrashing(Class<?> type) {
        return false;
    }

    public static boolean isDisabled(Class<?> type) {
        return false;
    }

    public static void handleThrowable(Throwable error, Class<?> type) {
    }

    public static void handle(Throwable error, Class<?> type) {
    }
}
