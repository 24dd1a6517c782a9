/*
 * Appends an exception's message to the caller's builder and debug-logs it.
 */
package app.shopify;

import android.util.Log;

public final class ErrorLogger {
    public static void appendAndLog(Exception exc, StringBuilder sb, String tag) {
        sb.append(exc.getMessage());
        Log.d(tag, sb.toString());
    }
}
