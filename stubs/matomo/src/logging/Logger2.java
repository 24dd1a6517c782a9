// Stand-in for the Timber logger used by the Matomo Android SDK, merged into app code (app/handlers/RequestResultTask.kt type 19): bare declarations, no behaviour.
package logging;

public class Logger2 {

    public static Logger2 tag(String tag) {
        return new Logger2();
    }

    public void logMessage(String message) {
    }

    public void logException(Throwable error) {
    }
}
