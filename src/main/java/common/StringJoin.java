package common;

/** Joins two strings (a null second part adds nothing). */
public final class StringJoin {

    public static String join(String first, String second) {
        // When second is non-null, a null first becomes the text "null" in front of it.
        return second == null ? first : first + second;
    }
}
