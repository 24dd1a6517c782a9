package track;

/** Parameters of a tracking request, with their wire names. */
public enum TrackParam {
    /**
     * The key goes into the query string unchanged, so it must stay the name the server expects.
     */
    VISIT_SCOPE_CUSTOM_VARIABLES("_cvar");

    public final String key;

    TrackParam(String key) {
        this.key = key;
    }
}
