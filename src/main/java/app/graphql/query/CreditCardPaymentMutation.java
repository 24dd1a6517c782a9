/*
 * Holds a checkout id and a card payment input until the mutation is written. Each write passes
 * both to a new CallbackDispatcher, which adds its own selection to the mutation.
 */
package app.graphql.query;

import com.shopify.buy3.Storefront;

import app.callback2.CallbackDispatcher;

/** The card payment mutation ({@code checkoutCompleteWithCreditCardV2}) for a checkout. */
public final class CreditCardPaymentMutation implements Storefront.MutationQueryDefinition {
    private final q9.ID checkoutId;
    private final Storefront.CreditCardPaymentInputV2 payment;

    public CreditCardPaymentMutation(q9.ID checkoutId, Storefront.CreditCardPaymentInputV2 payment) {
        this.checkoutId = checkoutId;
        this.payment = payment;
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        new CallbackDispatcher(checkoutId, payment).h(mutation);
    }
}
