package app.graphql.query;

import com.shopify.buy3.b_2;

import app.callback2.CallbackDispatcher;

/** The card payment mutation ({@code checkoutCompleteWithCreditCardV2}) for a checkout. */
public final class CreditCardPaymentMutation implements b_2.x7_2 {
    private final q9.e_2 checkoutId;
    private final b_2.m3_2 payment;

    public CreditCardPaymentMutation(q9.e_2 checkoutId, b_2.m3_2 payment) {
        this.checkoutId = checkoutId;
        this.payment = payment;
    }

    @Override
    public void h(b_2.w7_2 mutation) {
        new CallbackDispatcher(checkoutId, payment).h(mutation);
    }
}
