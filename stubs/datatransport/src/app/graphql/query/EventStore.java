// Stand-in declaration of Google datatransport's SQLiteEventStore (its cursor Function) under the name the merged library code uses; no behaviour.
package app.graphql.query;

import transport.Encoding;

public final class EventStore {
    public static Encoding DEFAULT_ENCODING;

    private EventStore() {
    }

    public interface Function {
        Object apply(Object input);
    }
}
