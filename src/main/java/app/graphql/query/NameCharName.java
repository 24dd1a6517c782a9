package app.graphql.query;

/** Shared append sequence of the GraphQL writers: a name, a char, then the next name. */
public final class NameCharName {

    /**
     * Example: "{name", ',', "value}" writes "{name,value}", which is a complete block.
     */
    public static void append(StringBuilder builder, String first, char c, String second) {
        builder.append(first).append(c).append(second);
    }
}
