// Stand-in declaration of ExoPlayer's ListenerSet under the name the merged library code uses; no behaviour.
package util;

public final class ListenerSet {
    private ListenerSet() {
    }

    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet flags);
    }
}
