package androidx.constraintlayout.core.state;

/** Shared append sequence of the GraphQL writers: char, name, char. */
public final class u_2 {

    public static void a(StringBuilder builder, char c1, String name, char c2) {
        builder.append(c1).append(name).append(c2);
    }
}
