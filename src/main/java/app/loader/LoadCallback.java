package app.loader;

/** Completion of a collection's products load: the stored products and the collection (both null on failure). */
public interface LoadCallback {
    /**
     * Both are typed Object, so implementers cast them, after checking for the nulls that mean
     * failure.
     */
    void complete(Object products, Object collection);
}
