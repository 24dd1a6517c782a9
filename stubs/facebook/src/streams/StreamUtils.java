// Stand-in declaration of the text-reading helper the merged Facebook SDK code calls under this name; it only delegates to the Kotlin standard library.
package streams;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
