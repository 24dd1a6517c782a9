package androidx.constraintlayout.core.state;

/** Shared append sequence of the GraphQL writers: a name, two chars, then the next name. */
public final class k_2 {

    public static void a(StringBuilder builder, String first, char c1, char c2, String second) {
        builder.append(first).append(c1).append(c2).append(second);
    }
}
