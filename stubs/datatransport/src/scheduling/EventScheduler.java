// Stand-in declaration of Google datatransport's DefaultScheduler under the name the merged library code uses; no behaviour.
package scheduling;

import backends.TransportBackend;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class EventScheduler {
    public static final Logger logger = Logger.getLogger("EventScheduler");
    public final Map<String, TransportBackend> backends = new HashMap<>();
    public final Guard guard = new Guard();

    /** The synchronization guard the scheduler runs its work under. */
    public static class Guard {
        /**
         * Never runs the task, unlike datatransport's guard.
         */
        public void runGuarded(Runnable task) {
        }
    }
}
