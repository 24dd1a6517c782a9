package app.callback;

/** A list's loading indicator that a page result switches off (ListProgressListener). */
public interface ProgressListener {
}
