package app.graphql.query;

/** Shared append sequence of the GraphQL writers: char, name, char, name. */
public final class CharNameCharName {

    /**
     * Example: '{', "code", ',', "field" writes "{code,field" and leaves the block open for the
     * caller to close.
     */
    public static void append(StringBuilder builder, char c1, String first, char c2, String second) {
        builder.append(c1).append(first).append(c2).append(second);
    }
}
