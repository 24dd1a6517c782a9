package events;

import app.model.CartProductItem;

/**
 * Posted when the user has selected a complete variant on the product detail screen.
 */
public class VariantSelectEvent {
    public CartProductItem variant;

    public VariantSelectEvent() {
    }

    public VariantSelectEvent(CartProductItem variant) {
        this.variant = variant;
    }
}
