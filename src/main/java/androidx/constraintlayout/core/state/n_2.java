package androidx.constraintlayout.core.state;

import app.shopify.CheckoutQuery;

/**
 * Appends the selection name and its opening char, and returns a new CheckoutQuery that the caller
 * uses to fill the block.
 */
public final class n_2 {

    public static CheckoutQuery a(StringBuilder writer, String selection, char open) {
        CheckoutQuery checkoutQueryBuilder = new CheckoutQuery();
        writer.append(selection);
        writer.append(open);
        return checkoutQueryBuilder;
    }
}
