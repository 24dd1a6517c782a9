package androidx.appcompat.view;

/** Joins two strings (a null second part adds nothing). */
public final class a_2 {

    public static String a(String first, String second) {
        return second == null ? first : first + second;
    }
}
