package imageanim;

/** How a loaded image appears in its view. */
public final class ImageAnimations {

    /** A short cross-fade from the placeholder. */
    public static final ImageAnimations DEFAULT = new ImageAnimations(300);

    public final int durationMillis;

    /**
     * Private, so DEFAULT's 300 ms is the only duration. Glide plays it as a cross-fade.
     */
    private ImageAnimations(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
