package app.codec;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class ValueCodec {
    public ValueCodec(int kind) {
    }
}
