package events;

import com.belrito.base.CommonVariant;

import app.model.CartProductItem;

/**
 * Posted when the user has selected a complete variant on the product detail screen.
 */
public class VariantSelectEvent {
    /**
     * The complete variant chosen; the empty constructor leaves it null.
     */
    public CartProductItem variant;
    /** The selector that posted it: a screen takes only its own selector's events. */
    public CommonVariant selector;

    /**
     * Leaves both variant and selector null.
     */
    public VariantSelectEvent() {
    }

    public VariantSelectEvent(CartProductItem variant, CommonVariant selector) {
        this.variant = variant;
        this.selector = selector;
    }
}
