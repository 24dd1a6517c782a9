// Stand-in declaration of ExoPlayer's Id3Decoder under the name the merged library code uses; no behaviour.
package id3;

public final class Id3Decoder {
    /**
     * Null here, while ExoPlayer's predicate rejects every frame.
     */
    public static FramePredicate NO_FRAMES_PREDICATE;

    private Id3Decoder() {
    }

    /** The frame predicate; the merged code implements it under two method names. */
    public interface FramePredicate {
        default boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
            return false;
        }

        default boolean matchesSignature(int majorVersion, int id0, int id1, int id2, int id3) {
            return false;
        }
    }
}
