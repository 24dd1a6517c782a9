/*
 * Collects name, e-mail and password and sends them as one customerCreate mutation through
 * StorefrontRequests. A click disables the button and posts SignUpRunnable with mode 0 to the UI
 * thread; signUp() validates the input before building the request. The mutation's outcome is
 * handed to SignUpResultRunnable, and any error message is shown on the UI thread.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrito.base.util.AppUtils;

import app.handlers.SignUpResultRunnable;
import app.handlers.SignUpRunnable;
import app.res.R;

/**
 * Creates a customer account (Storefront customerCreate); answers RESULT_OK with the e-mail and
 * password ("email", "pass"), with which the log-in screen logs in. Extra "from": who opened it.
 */
public class CommonSignUpActivity extends BelritoBaseActivity {

    public View progressLayout;
    public View signUpButton;
    public String from;
    private EditText firstNameInput;
    private EditText lastNameInput;
    public EditText emailEditText;
    public EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_sign_up);
        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        emailEditText = findViewById(R.id.emailInput);
        passwordEditText = findViewById(R.id.passwordInput);
        progressLayout = findViewById(R.id.progressLayout);
        from = getIntent().getStringExtra("from");
        signUpButton = findViewById(R.id.signUpButton);
        signUpButton.setOnClickListener(v -> {
            // Disabled at once so repeated taps cannot start a second request.
            signUpButton.setEnabled(false);
            runOnUiThread(new SignUpRunnable(this, 0));
        });
    }

    public void signUp() {
        // The e-mail is trimmed but the password is not, so spaces typed into a password are kept.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // With an empty e-mail or password, no request is sent: SignUpRunnable mode 1 runs
        // directly and the fill-fields message is shown.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            new SignUpRunnable(this, 1).run();
            AppUtils.showErrorMessage(this, getString(R.string.act_fill_fields));
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        // Each value passes through StorefrontRequests.quote before it is joined into the
        // mutation's input argument; the name fields may be empty.
        String input = "(input:{email:" + StorefrontRequests.quote(email)
                + ",password:" + StorefrontRequests.quote(password)
                + ",firstName:" + StorefrontRequests.quote(firstNameInput.getText().toString().trim())
                + ",lastName:" + StorefrontRequests.quote(lastNameInput.getText().toString().trim()) + "})";
        StorefrontRequests.mutate("customerCreate", input, "customerUserErrors", "customer{id}", (payload, error) -> {
            // Mode 1 when a payload came back, 0 otherwise; both this and the error message go
            // through runOnUiThread, so views are touched on the main thread whatever thread calls
            // back.
            runOnUiThread(new SignUpResultRunnable(this, payload != null ? 1 : 0));
            if (error != null) {
                runOnUiThread(() -> AppUtils.showErrorMessage(this, error));
            }
        });
    }
}
