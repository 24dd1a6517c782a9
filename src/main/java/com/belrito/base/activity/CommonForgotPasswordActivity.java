/*
 * Sends a password-recovery mutation for the typed e-mail. resetPassword checks the field, shows
 * the progress layout and sends the mutation through ShopRequests; the answer hides the layout and
 * goes to CallbackResultTask.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrito.base.util.AppUtils;

import app.graphql.query.StringArgumentRequest;

import com.shopify.buy3.Storefront;

import app.dispatch2.CallbackResultTask;
import app.shopify.ShopRequests;
import app.res.R;

/** Asks the store to e-mail a password reset link (Storefront customerRecover). */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {

    public EditText emailInput;
    public View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_forgot_password);
        emailInput = findViewById(R.id.emailInput);
        progressLayout = findViewById(R.id.progressLayout);
        findViewById(R.id.sendButton).setOnClickListener(v -> resetPassword());
    }

    public void resetPassword() {
        String email = emailInput.getText().toString().trim();
        // The text is trimmed first, so an e-mail of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(email)) {
            AppUtils.showErrorMessage(this, getString(R.string.act_fill_fields));
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        ShopRequests.sendMutation(Storefront.a(AppUtils.getMutationArguments(), new StringArgumentRequest(email, 3)),
                (success, values) -> runOnUiThread(() -> {
                    progressLayout.setVisibility(View.GONE);
                    // Values are passed on only for a failure whose first entry is non-null.
                    // Success, an empty array or a null first entry all give null.
                    new CallbackResultTask(this, success, success || values.length == 0 || values[0] == null ? null : values).run();
                }));
    }
}
