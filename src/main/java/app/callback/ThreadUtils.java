package app.callback;

import android.os.Looper;

/** Which thread the caller runs on. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * True only when the calling thread's looper is the main looper. A thread with no looper gives
     * false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
