package bridge;

/** Hands an enabled flag on to its listener. */
public final class StateBridge {

    public interface Listener {
        void onEnabledChanged(boolean enabled);
    }

    /**
     * The bridge never calls the listener itself; callers reach it through this field.
     */
    public final Listener listener;

    public StateBridge(Listener listener) {
        this.listener = listener;
    }
}
