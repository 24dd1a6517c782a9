/*
 * Runs the checkout's review step on the checkout held by the application. onCreateView builds the
 * rows, card fields and pay button, shows the current checkout, and fetches the cart with a
 * timeout while the progress view is visible. A rate chosen from the list (SHIPPING_REQUEST) is
 * matched by handle and sent as the shipping line. Returning from the note screen (NOTE_REQUEST)
 * fetches the checkout again. Both cases store the new checkout and report to a
 * ReviewResultCallback built with 1. Paying reads the card vault URL, posts the card there as
 * JSON, completes the checkout with the vault id, then polls the payment until it succeeds or
 * fails.
 */
package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

import app.callback.AlertDialogHelper;
import app.callback2.ReviewClickListener;
import app.callback2.ReviewCompletionRunnable;
import app.callback2.ReviewErrorRunnable;
import app.callback2.ReviewResultCallback;
import app.res.R;
import app.response.AbstractResponse;
import app.shopify.ShopRequests;

/**
 * The checkout's review step: the shipping rate (the first one once the rates are ready; the
 * rate list changes it), the order note, the totals, and the card payment, polled until the
 * payment is ready, then the order success.
 */
public class CommonReviewFragment extends BelritoBaseFragment {

    /** Request codes of the order note and the rate list (ReviewClickListener). */
    public static final int NOTE_REQUEST = 800;
    public static final int SHIPPING_REQUEST = 500;

    public View progressLayout;
    /**
     * Set only by showCheckout from the checkout's shipping line, together with shippingAmount.
     * Neither is cleared when the checkout has no line.
     */
    public Storefront.ShippingRate selectedShipping;
    public double shippingAmount;
    public Storefront.Checkout checkout;

    public TextView shippingText;
    public TextView noteText;
    public TextView totalsText;
    public EditText cardNumberInput;
    public EditText cardNameInput;
    public EditText cardExpiryInput;
    public EditText cardCvvInput;
    public Button payButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checkout = BelritoApplication.instance.checkout;
        LinearLayout page = column();
        progressLayout = progress(page);
        row(page, R.string.review_shipping_method);
        shippingText = row(page, 0);
        // The shipping row opens the rate list and the note row opens the note screen.
        // ReviewClickListener tells them apart by 1 and 0.
        shippingText.setOnClickListener(new ReviewClickListener(this, 1));
        row(page, R.string.review_order_note);
        noteText = row(page, 0);
        noteText.setOnClickListener(new ReviewClickListener(this, 0));
        totalsText = row(page, 0);
        cardNumberInput = field(page, getString(R.string.review_card_number));
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNameInput = field(page, getString(R.string.review_card_name));
        cardExpiryInput = field(page, getString(R.string.review_card_expiry));
        cardCvvInput = field(page, getString(R.string.review_card_cvv));
        cardCvvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        payButton = new Button(getSafeContext());
        payButton.setText(R.string.review_pay);
        payButton.setOnClickListener(v -> pay());
        page.addView(payButton);
        showCheckout();
        // the rates are computed after the address: polled until ready (ReviewResultCallback)
        progressLayout.setVisibility(View.VISIBLE);
        // The progress view is made visible just before the fetch. ReviewResultCallback built with
        // 0 receives the cart answer.
        ShopRequests.fetchCartWithTimeout(getSafeContext(), new ReviewResultCallback(this, 0));
        return scrolling(page);
    }

    /**
     * A text of 0 means no resource, so the row starts empty and is filled later, as the value
     * rows are.
     */
    private TextView row(LinearLayout page, int text) {
        TextView row = new TextView(getSafeContext());
        if (text != 0) {
            row.setText(text);
        }
        int padding = AppUtils.dpToPx(getSafeContext(), 8);
        row.setPadding(0, padding, 0, padding);
        page.addView(row);
        return row;
    }

    private static String money(Storefront.MoneyV2 money) {
        // The amount is parsed and rewritten with two decimals in Locale.ROOT, so the decimal mark
        // is a dot before formatPrice adds the currency. For example, 12.5 becomes 12.50. A null
        // money gives an empty string.
        return money == null ? "" : AppUtils.formatPrice(String.format(Locale.ROOT, "%.2f", AppUtils.parseAmount(money.n())),
                null, money.o(), null, false, false).toString();
    }

    /** The checkout as it now is: its rate, note and totals. */
    public void showCheckout() {
        checkout = BelritoApplication.instance.checkout;
        // With no shipping line yet, the rate row keeps its old text and the shipping total stays
        // empty.
        Storefront.ShippingRate line = (Storefront.ShippingRate) checkout.e("shippingLine");
        if (line != null) {
            selectedShipping = line;
            shippingAmount = AppUtils.parseAmount(line.o().n());
            shippingText.setText(line.e("title") + " " + money(line.o()));
        }
        String note = (String) checkout.e("note");
        noteText.setText(note == null ? "" : note);
        // Each total is a string resource filled with one formatted money value. They are joined
        // one per line: subtotal, shipping, tax, total.
        totalsText.setText(getString(R.string.review_subtotal, money((Storefront.MoneyV2) checkout.e("subtotalPrice"))) + "\n"
                + getString(R.string.review_shipping, line == null ? "" : money(line.o())) + "\n"
                + getString(R.string.review_tax, money(checkout.B())) + "\n"
                + getString(R.string.review_total, money(checkout.A())));
    }

    /** Puts the rate on the checkout (checkoutShippingLineUpdate; ReviewResultCallback hears it). */
    public void applyShipping(Storefront.ShippingRate rate) {
        progressLayout.setVisibility(View.VISIBLE);
        ReviewResultCallback applied = new ReviewResultCallback(this, 1);
        // On success, the returned checkout replaces the application's checkout before the
        // callback hears the result, so the callback sees the new rate.
        ShopRequests.sendMutation(Storefront.a(AppUtils.getContextDirectives(), new app.shopify.ShippingLineMutation(rate)), (success, values) -> {
            if (success) {
                BelritoApplication.instance.setCheckout((Storefront.Checkout) values[0]);
            }
            applied.onResult(success, values);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Every rate whose handle text equals the returned handle is applied. No match sends
        // nothing.
        if (requestCode == SHIPPING_REQUEST && data != null) {
            Storefront.AvailableShippingRates rates = BelritoApplication.instance.checkout.o();
            for (Storefront.ShippingRate rate : rates.n()) {
                if (String.valueOf(rate.e("handle")).equals(data.getStringExtra("handle"))) {
                    applyShipping(rate);
                }
            }
        } else if (requestCode == NOTE_REQUEST) {
            progressLayout.setVisibility(View.VISIBLE);
            // After the note screen, the checkout is fetched again by its id so the review shows
            // the stored note.
            ShopRequests.fetchCheckout(BelritoApplication.instance.checkout.getId().a, (success, values) -> {
                if (success) {
                    BelritoApplication.instance.setCheckout((Storefront.Checkout) values[0]);
                }
                new ReviewResultCallback(this, 1).onResult(success, values);
            });
        }
    }

    /**
     * Pays the payment due with the card: the card goes to the shop's card vault
     * (paymentSettings.cardVaultUrl), whose id pays (checkoutCompleteWithCreditCardV2, billed to
     * the shipping address); the payment is polled until it is ready: the order success, or its error.
     */
    public void pay() {
        // A visible progress view means a request is running, so a second tap does nothing.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        ShopRequests.fetchCardVaultUrl((success, values) -> getActivity().runOnUiThread(() -> {
            if (!success) {
                new ReviewErrorRunnable(this, values, 3).run();
                return;
            }
            // The vault URL comes from the first answer's paymentSettings. String.valueOf turns a
            // missing value into the text "null".
            String url = String.valueOf(((AbstractResponse) ((AbstractResponse) values[0]).e("paymentSettings")).e("cardVaultUrl"));
            // The card name splits at the first space: "A B C" gives first name A and last name "B
            // C". A single word leaves the last name empty.
            String[] name = cardNameInput.getText().toString().trim().split(" ", 2);
            // The expiry splits at slashes: the part before the first slash is the month and the
            // next part is the year, each trimmed. Text without a slash leaves the year empty.
            String[] expiry = cardExpiryInput.getText().toString().split("/");
            JSONObject card = new JSONObject();
            try {
                card.put("credit_card", new JSONObject().put("number", cardNumberInput.getText().toString())
                        .put("first_name", name[0]).put("last_name", name.length > 1 ? name[1] : "")
                        .put("month", expiry[0].trim()).put("year", expiry.length > 1 ? expiry[1].trim() : "")
                        .put("verification_value", cardCvvInput.getText().toString()));
            } catch (JSONException e) {
                // The names are literals and the values are strings, so put has nothing to reject.
                // A JSONException would still surface as an unchecked exception.
                throw new IllegalStateException(e);
            }
            // The vault's JSON answer supplies the id that pays; a missing id comes through as an
            // empty string. Any request error shows the payment error.
            BelritoApplication.newRequestQueue(getSafeContext()).add(new JsonObjectRequest(Request.Method.POST, url, card,
                    vaulted -> completePayment(vaulted.optString("id")),
                    error -> new ReviewErrorRunnable(this, null, 3).run()));
        }));
    }

    /** The card payment with the vault id, then its polling. */
    private void completePayment(String vaultId) {
        Storefront.Checkout checkout = BelritoApplication.instance.checkout;
        // The amount charged is the checkout's paymentDue, in its own currency.
        Storefront.MoneyV2 due = (Storefront.MoneyV2) checkout.e("paymentDue");
        Storefront.MailingAddress address = (Storefront.MailingAddress) checkout.e("shippingAddress");
        Storefront.MailingAddressInput billing = new Storefront.MailingAddressInput();
        // The billing address is copied field by field from the checkout's shipping address, so
        // paying needs a shipping address on the checkout.
        billing.m = q9.Input.c((String) address.e("firstName"));
        billing.n = q9.Input.c((String) address.e("lastName"));
        billing.a = q9.Input.c(address.n());
        billing.j = q9.Input.c(address.p());
        billing.q = q9.Input.c((String) address.e("zip"));
        billing.p = q9.Input.c((String) address.e("province"));
        billing.l = q9.Input.c((String) address.e("country"));
        // A fresh random UUID is the payment's idempotency key, so each attempt is sent as a new
        // payment.
        Storefront.CreditCardPaymentInputV2 payment = new Storefront.CreditCardPaymentInputV2(new Storefront.MoneyInput(due.n(), due.o()), UUID.randomUUID().toString(), billing, vaultId);
        payment.l = q9.Input.c(true);
        ShopRequests.sendMutation(ShopRequests.buildProductQuery(checkout.getId(), payment), (success, values) -> {
            if (success) {
                // A successful mutation returns the payment, whose id is polled. When paid, the
                // order success dialog is shown with ReviewCompletionRunnable. Otherwise, the
                // poll's answer goes to the error runnable.
                ShopRequests.pollPayment(((Storefront.Payment) values[0]).getId(), (paid, answer) -> getActivity().runOnUiThread(paid
                        ? () -> new AlertDialogHelper(getSafeContext()).showOrderSuccessDialog(new ReviewCompletionRunnable(this, 1))
                        : new ReviewErrorRunnable(this, answer, 3)));
            } else if (getActivity() != null) {
                getActivity().runOnUiThread(new ReviewErrorRunnable(this, values, 3));
            }
        });
    }
}
