// Stand-in for the Buy SDK's query base (graphql support `Query<T>`): writes GraphQL selection text.
package q9;

/**
 * Base of every Storefront query class. All writers share one StringBuilder ({@code a} = {@code out});
 * each query object puts a comma before every selection after its own first one.
 */
public abstract class Query<T extends Query<T>> {
    public final StringBuilder a;
    public final StringBuilder out;
    private boolean firstSelection = true;

    protected Query(StringBuilder builder) {
        this.a = builder;
        this.out = builder;
    }

    /** Starts a field: a comma unless it is this object's first selection, then the name. */
    public void b(String field) {
        if (!firstSelection) {
            a.append(',');
        }
        firstSelection = false;
        a.append(field);
    }

    public void writeField(String field) {
        b(field);
    }

    public void addField(String field) {
        b(field);
    }

    /** Opens an inline fragment {@code ... on Type{}; the caller writes the closing brace. */
    public void c(String typeName) {
        b("... on " + typeName);
        a.append('{');
    }

    public void appendName(String typeName) {
        c(typeName);
    }

    /**
     * Writes a braced sub-selection; when the body writes nothing, {@code __typename} keeps the
     * selection valid GraphQL.
     */
    protected void selection(Runnable body) {
        a.append('{');
        int start = a.length();
        body.run();
        if (a.length() == start) {
            a.append("__typename");
        }
        a.append('}');
    }

    /** Appends {@code s} as a GraphQL string literal with quotes, backslashes and control characters escaped. */
    public static void a(StringBuilder builder, String s) {
        builder.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"': builder.append("\\\""); break;
                case '\\': builder.append("\\\\"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\t': builder.append("\\t"); break;
                case '\b': builder.append("\\b"); break;
                case '\f': builder.append("\\f"); break;
                default:
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04x", (int) ch));
                    } else {
                        builder.append(ch);
                    }
            }
        }
        builder.append('"');
    }

    public static void appendQuotedString(StringBuilder builder, String s) {
        a(builder, s);
    }

    public static void appendValue(StringBuilder builder, String s) {
        a(builder, s);
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
