// Stand-in declaration of ExoPlayer's ListenerSet (its listener holders) under the name the merged library code uses; no behaviour.
package app.listeners;

public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    public static final class Entry {
        public Object listener;
        public EventFlags.Builder flagsBuilder;
        public boolean needsFlush;
        public boolean released;
    }

    public interface ListenerEvent {
        void invoke(Object listener);
    }
}
