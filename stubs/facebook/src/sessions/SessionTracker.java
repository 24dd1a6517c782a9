// Stand-in declaration of a Facebook SDK internal feature (enabled by the feature manager) under the name the merged library code uses; no behaviour.
package sessions;

public final class SessionTracker {
    public static final SessionTracker INSTANCE = new SessionTracker();
    public static boolean enabled;

    private SessionTracker() {
    }

    public void enable() {
    }
}
