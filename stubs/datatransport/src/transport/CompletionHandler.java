// Stand-in declaration of Google datatransport's TransportScheduleCallback under the name the merged library code uses; no behaviour.
package transport;

public interface CompletionHandler {
}
