// Stand-in declaration of Google datatransport's TransportBackend under the name the merged library code uses; no behaviour.
package backends;

import transport.EventData;

public interface TransportBackend {
    EventData decorate(EventData event);
}
