package app.events;

/**
 * Posted when the checkout reaches a step ("shipping" ...).
 */
public class CheckoutStepEvent {
    public String step;

    /**
     * This constructor leaves step null; subscribers must handle that.
     */
    public CheckoutStepEvent() {
    }

    public CheckoutStepEvent(String step) {
        this.step = step;
    }
}
