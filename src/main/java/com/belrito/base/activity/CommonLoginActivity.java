package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.util.AppUtils;

import app.res.R;
import app.shopify.ShopRequests;

/**
 * Customer log-in by e-mail and password. Extras: "from" (who opened it), "productId" and "type"
 * ("productDetail": the chat about that product opens after the log-in), "menuId".
 */
public class CommonLoginActivity extends BelritoBaseActivity {

    public static int initState;

    public EditText emailInput;
    public EditText passwordInput;
    public View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        progressLayout = findViewById(R.id.progressLayout);
        findViewById(R.id.loginButton).setOnClickListener(v -> login());
        findViewById(R.id.signUpButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CommonSignUpActivity.class), 500));
        findViewById(R.id.forgotPasswordButton).setOnClickListener(v ->
                startActivity(new Intent(this, CommonForgotPasswordActivity.class)));
    }

    public void login() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            AppUtils.showErrorMessage(this, getString(R.string.act_fill_fields));
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        ShopRequests.loginCustomer(email, password, (success, values) -> runOnUiThread(() -> {
            progressLayout.setVisibility(View.GONE);
            if (success) {
                onLoggedIn();
            } else {
                AppUtils.showErrorMessage(this, values != null && values.length > 0 && values[0] != null
                        ? values[0].toString() : getString(R.string.act_login_failed));
            }
        }));
    }

    private void onLoggedIn() {
        BelritoApplication.instance.isLoggedIn = true;
        if ("productDetail".equals(getIntent().getStringExtra("type"))) {
            Intent chat = new Intent(this, MessageScreenActivity.class);
            chat.putExtras(getIntent());
            startActivity(chat);
        }
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed sign-up counts as logged in.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            onLoggedIn();
        }
    }
}
