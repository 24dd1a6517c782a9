// Stand-in declaration of the Facebook SDK's crash handler (CrashHandler) under the name the merged library code uses; no behaviour.
package app.crash;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final Reports Companion = new Reports();
    public static CrashHandler instance;

    public CrashHandler(Thread.UncaughtExceptionHandler previous, Object unused) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
    }

    public static final class Reports {
        private Reports() {
        }

        public void sendPendingReports() {
        }
    }
}
