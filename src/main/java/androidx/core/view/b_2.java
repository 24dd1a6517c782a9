package androidx.core.view;

/** Writes a value as a quoted GraphQL string, then the two given strings. */
public final class b_2 {

    public static void a(Object value, StringBuilder builder, String s1, String s2) {
        q9.g_2.a(builder, value.toString());
        builder.append(s1).append(s2);
    }
}
