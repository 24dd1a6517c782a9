package app.graphql.query;

/** Shared append sequence of the GraphQL writers: a name, two chars, then the next name. */
public final class NameCharCharName {

    /**
     * Example: "code", '}', ',', "field" writes "code},field" and adds no separators of its own.
     */
    public static void append(StringBuilder builder, String first, char c1, char c2, String second) {
        builder.append(first).append(c1).append(c2).append(second);
    }
}
