package events;

/**
 * Posted when a screen is pushed inside a tab: the bar shows its title and the back button.
 */
public class ShowBackButtonEvent {
    /**
     * The bar's title; null when built with the empty constructor.
     */
    public String title;

    public ShowBackButtonEvent() {
    }

    public ShowBackButtonEvent(String title) {
        this.title = title;
    }
}
