package androidx.constraintlayout.core.state;

/** Shared append sequence of the GraphQL writers: char, name, char, name. */
public final class v_2 {

    public static void a(StringBuilder builder, char c1, String first, char c2, String second) {
        builder.append(c1).append(first).append(c2).append(second);
    }
}
