package app.graphql.query;

/** Shared append sequence of the GraphQL writers: name, char, name, char. */
public final class NameCharNameChar {

    /**
     * Example: "field", ',', "message", '}' writes "field,message}".
     */
    public static void append(StringBuilder builder, String first, char c1, String second, char c2) {
        builder.append(first).append(c1).append(second).append(c2);
    }
}
