// Stand-in declaration of ExoPlayer's FlagSet under the name the merged library code uses; no behaviour.
package util;

public final class FlagSet {
    private FlagSet() {
    }
}
