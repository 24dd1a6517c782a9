// Stand-in declaration of Google datatransport's TransportContext under the name the merged library code uses; no behaviour.
package transport;

public class EventContext {
    /**
     * Always null here, unlike datatransport's TransportContext.
     */
    public String getBackendName() {
        return null;
    }
}
