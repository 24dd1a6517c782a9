package androidx.constraintlayout.core.state;

/** Shared append sequence of the GraphQL writers: a name, a char, then the next name. */
public final class l_2 {

    public static void a(StringBuilder builder, String first, char c, String second) {
        builder.append(first).append(c).append(second);
    }
}
