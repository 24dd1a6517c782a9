package app.events;

import org.greenrobot.eventbus.EventBus;

/** Tells the checkout's screens that the checkout reached a step. */
public final class CheckoutStepPoster {
    private CheckoutStepPoster() {
    }

    /**
     * The step is passed through unchecked, so subscribers may get null.
     */
    public static void post(String step, EventBus bus) {
        bus.post(new CheckoutStepEvent(step));
    }
}
