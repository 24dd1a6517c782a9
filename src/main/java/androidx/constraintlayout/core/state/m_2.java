package androidx.constraintlayout.core.state;

/** Shared append sequence of the GraphQL writers: name, char, name, char. */
public final class m_2 {

    public static void a(StringBuilder builder, String first, char c1, String second, char c2) {
        builder.append(first).append(c1).append(second).append(c2);
    }
}
