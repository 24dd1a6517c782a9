package app.graphql.query;

/** Shared append sequence of the GraphQL writers: char, name, char. */
public final class CharNameChar {

    /**
     * Writes c1, name and c2 with no separators. For example, ',', "message", '}' gives
     * ",message}".
     */
    public static void append(StringBuilder builder, char c1, String name, char c2) {
        builder.append(c1).append(name).append(c2);
    }
}
