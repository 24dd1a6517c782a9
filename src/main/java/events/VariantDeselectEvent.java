package events;

import com.belrito.base.CommonVariant;

/**
 * Posted when the variant selection of the product detail screen is no longer complete.
 */
public class VariantDeselectEvent {
    /** The selector that posted it: a screen takes only its own selector's events. */
    public CommonVariant selector;

    /**
     * Carries the posting selector so that other screens' handlers can ignore the event.
     */
    public VariantDeselectEvent(CommonVariant selector) {
        this.selector = selector;
    }
}
