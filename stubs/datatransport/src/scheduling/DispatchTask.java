// Stand-in declaration of Google datatransport's scheduled persist-and-dispatch step under the name the merged library code uses; no behaviour.
package scheduling;

import transport.EventContext;
import transport.EventData;

public class DispatchTask implements Runnable {
    /**
     * The scheduler, context and event are dropped here.
     */
    public DispatchTask(EventScheduler scheduler, EventContext context, EventData event) {
    }

    @Override
    public void run() {
    }
}
