package app.callback;

/**
 * Empty marker interface
 */
public interface Marker {
}
