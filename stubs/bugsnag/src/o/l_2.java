// Stand-in of the Bugsnag client under its obfuscated name o.l, with the members the code calls: it builds the
// event, runs the caller's callback on it and keeps the events the callback lets through (the Bugsnag service is not rebuilt).
package o;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    private static final l_2 CLIENT = new l_2();

    /** The reports delivered in this process, oldest first. */
    public final List<com.bugsnag.android.d_2> delivered = new ArrayList<>();

    public static l_2 b() {
        return CLIENT;
    }

    public void d(Throwable error, b2_2 onError) {
        com.bugsnag.android.d_2 event = new com.bugsnag.android.d_2(error);
        if (onError == null || onError.a(event)) {
            synchronized (delivered) {
                delivered.add(event);
            }
        }
    }
}
