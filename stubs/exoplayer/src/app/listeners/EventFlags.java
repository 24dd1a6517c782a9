// Stand-in declaration of ExoPlayer's FlagSet (its builder) under the name the merged library code uses; no behaviour.
package app.listeners;

import android.util.SparseBooleanArray;

public final class EventFlags {
    private EventFlags() {
    }

    public static final class Builder {
        public SparseBooleanArray flags;
        public boolean buildCalled;
    }
}
