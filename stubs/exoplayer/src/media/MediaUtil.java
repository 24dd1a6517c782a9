// Stand-in declaration of ExoPlayer's Util (SDK_INT) under the name the merged library code uses; no behaviour.
package media;

public final class MediaUtil {
    /**
     * Zero until set, while ExoPlayer's holds the device API level.
     */
    public static int SDK_INT;

    private MediaUtil() {
    }
}
