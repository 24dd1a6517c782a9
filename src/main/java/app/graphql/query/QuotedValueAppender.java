package app.graphql.query;

/** Writes a value as a quoted GraphQL string, then the two given strings. */
public final class QuotedValueAppender {

    public static void append(Object value, StringBuilder builder, String s1, String s2) {
        // value must be non-null, because toString() is called on it before anything is written.
        q9.Query.a(builder, value.toString());
        builder.append(s1).append(s2);
    }
}
