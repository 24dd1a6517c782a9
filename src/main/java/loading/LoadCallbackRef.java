package loading;

/** A loading placeholder over a list (a skeleton screen) that can be taken away. */
public interface LoadCallbackRef {
    /**
     * Takes the placeholder away once real content replaces it.
     */
    void hide();
}
