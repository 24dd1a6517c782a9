package loading;

/** The loading screen of a collection list, taken away when the first page is in. */
public interface ListLoadingScreen {
    /**
     * Implementations take the screen away; nothing else on the list changes.
     */
    void hide();
}
