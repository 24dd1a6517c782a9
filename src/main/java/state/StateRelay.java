package state;

/** Hands an on/off state on to its listener. */
public final class StateRelay {

    public interface Listener {
        void onStateChanged(boolean enabled);
    }

    /**
     * Set once at construction; the relay keeps no state of its own.
     */
    public final Listener listener;

    public StateRelay(Listener listener) {
        this.listener = listener;
    }
}
