package events;

/**
 * Posted to show a title in the main screen's bar (the back button stays as it is).
 */
public class MainTitleEvent {
    public String title;

    /**
     * Leaves title null.
     */
    public MainTitleEvent() {
    }

    public MainTitleEvent(String title) {
        this.title = title;
    }
}
