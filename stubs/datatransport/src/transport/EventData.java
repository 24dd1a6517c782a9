// Stand-in declaration of Google datatransport's EventInternal under the name the merged library code uses; no behaviour.
package transport;

public class EventData {
}
