package app.progress;

/** Told when a list's page has been loaded and shown. */
public interface ListProgressListener {
    void setLoaded(boolean loaded);
}
