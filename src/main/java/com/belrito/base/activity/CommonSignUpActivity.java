package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrito.base.util.AppUtils;

import app.res.R;
import app.tasks.ActionTask;

/** Creates a customer account (Storefront customerCreate); answers RESULT_OK when created. */
public class CommonSignUpActivity extends BelritoBaseActivity {

    public View progressLayout;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_sign_up);
        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        progressLayout = findViewById(R.id.progressLayout);
        findViewById(R.id.signUpButton).setOnClickListener(v -> signUp());
    }

    public void signUp() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            AppUtils.showErrorMessage(this, getString(R.string.act_fill_fields));
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        String input = "(input:{email:" + StorefrontRequests.quote(email)
                + ",password:" + StorefrontRequests.quote(password)
                + ",firstName:" + StorefrontRequests.quote(firstNameInput.getText().toString().trim())
                + ",lastName:" + StorefrontRequests.quote(lastNameInput.getText().toString().trim()) + "})";
        StorefrontRequests.mutate("customerCreate", input, "customerUserErrors", "customer{id}", (payload, error) -> {
            runOnUiThread(new ActionTask(this, payload != null));
            if (error != null) {
                runOnUiThread(() -> AppUtils.showErrorMessage(this, error));
            }
        });
    }
}
