package listeners;

/** Told when a list page loaded after a quick sort. */
public interface QuickSortLoadListener {
    /**
     * The flag tells the listener whether that page actually loaded.
     */
    void onLoaded(boolean loaded);
}
