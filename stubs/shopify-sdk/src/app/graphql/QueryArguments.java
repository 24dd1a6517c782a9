// Stand-in for the Buy SDK's argument-list base (graphql support `Arguments`), under the name the app imports.
package app.graphql;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes a field's argument list into the query text. {@code c}/{@code empty} stay true until the
 * first argument opens the list with '('; the writer then closes it with ')'.
 */
public class QueryArguments {
    public final StringBuilder a;
    public final StringBuilder builder;
    public boolean c;
    public boolean empty;
    private final Set<String> names = new HashSet<>();

    /** {@code afterRequired}: the field's required arguments are already written, so options start with ','. */
    protected QueryArguments(StringBuilder builder, boolean afterRequired) {
        this.a = builder;
        this.builder = builder;
        this.c = !afterRequired;
        this.empty = !afterRequired;
    }

    /** Starts an argument: '(' or ',', the name and ':'; the caller appends the value. */
    public void a(String name) {
        if (!names.add(name)) {
            throw new IllegalStateException("Already specified argument " + name);
        }
        a.append(c ? '(' : ',');
        c = false;
        empty = false;
        a.append(name).append(':');
    }

    public void addArgument(String name) {
        a(name);
    }

    /** Closes the list if an argument opened it. */
    public void end() {
        if (!c) {
            a.append(')');
        }
    }
}
