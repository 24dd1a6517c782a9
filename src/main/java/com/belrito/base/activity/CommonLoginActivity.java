package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import org.joda.time.DateTime;

import app.callback.AlertDialogHelper;
import app.callback.RealmQueries;
import app.handlers.LoginClickHandler;
import app.handlers.LoginNavigationTask;
import app.handlers.LoginSyncTask;
import app.handlers.LoginVisibilityTask;
import app.media.CueBundleHandler;
import app.res.R;
import app.result.ShopifyResult;
import app.shopify.CustomerLoginHandler;
import app.shopify.ResponseCallback;
import app.shopify.ShopRequests;
import io.realm.Realm;

/**
 * Customer log-in by e-mail and password: a Storefront access token, then the customer it belongs
 * to (LoginTask stores both). Extras: "from" (who opened it: "order", "checkout", "chat",
 * "loyalty", ...), "productId" and "type" ("productDetail": the chat about that product opens
 * after the log-in), "menuId". The opener gets RESULT_OK with the same extras, and LoginEvent
 * carries them.
 */
public class CommonLoginActivity extends BelritoBaseActivity {

    /** Request code of the log-in screen (the opener's onActivityResult checks it). */
    public static int loginRequestCode = 600;
    public static int initState;

    public EditText emailInput;
    public EditText passwordInput;
    public View loginButton;
    /** The store's other log-in (its web account page); absent from this layout. */
    public View alternateLoginButton;
    public View progressLayout;
    public String from;
    public String productId;
    /** Log-in opened by the basket's checkout for the web checkout. */
    public boolean openWebCheckout;
    /** What the log-in hands on (LoginEvent): the screen's extras. */
    public Object loginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
        from = getIntent().getStringExtra("from");
        productId = getIntent().getStringExtra("productId");
        openWebCheckout = getIntent().getBooleanExtra("openWebCheckout", false);
        // Never null, so finishLogin can always hand it back as extras; no extras gives an empty
        // Bundle.
        loginData = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        progressLayout = findViewById(R.id.progressLayout);
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new LoginClickHandler(this, 1));
        findViewById(R.id.signUpButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CommonSignUpActivity.class).putExtra("from", from), 500));
        findViewById(R.id.forgotPasswordButton).setOnClickListener(v ->
                startActivity(new Intent(this, CommonForgotPasswordActivity.class)));
    }

    /** The other log-in: the store's account page on the web. */
    public void alternateLogin() {
        AppUtils.openUrl(this, "https://" + RealmQueries.getShopInfo(Realm.getDefaultInstance()).getShopDomain() + "/account/login");
        alternateLoginButton.setEnabled(true);
    }

    /**
     * Logs in with the given e-mail and password, or (null) with the fields': the token, then the
     * customer; LoginTask stores them and answers the callback below.
     */
    public void login(Object email, Object password) {
        // Null arguments fall back to the fields. The e-mail is trimmed; the password is taken as
        // typed.
        String mail = email != null ? email.toString() : emailInput.getText().toString().trim();
        String secret = password != null ? password.toString() : passwordInput.getText().toString();
        // Posted through runOnUiThread, so login may be called off the main thread.
        runOnUiThread(new LoginVisibilityTask(this, 0));
        ResponseCallback loggedIn = (success, values) -> runOnUiThread(() -> {
            // LoginSyncTask runs before LoginVisibilityTask, both on the UI thread.
            if (success) {
                new LoginSyncTask(this, 1).run();
                new LoginVisibilityTask(this, 1).run();
            } else {
                failed(values);
            }
        });
        logIn(mail, secret, loggedIn);
    }

    /** The log-in itself (the token, then the customer, stored by LoginTask); loggedIn gets its result, a failure too. */
    public static void logIn(String mail, String secret, ResponseCallback loggedIn) {
        ShopRequests.createCustomerToken(mail, secret, (success, values) -> {
            // A failed token request ends here, with its values passed to loggedIn.
            if (!success) {
                loggedIn.onResult(false, values);
                return;
            }
            // On success values holds the token, a DateTime and a ShopifyResult, in that order;
            // the casts rely on it.
            String token = (String) values[0];
            Storefront.QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), root -> root.d(token, CueBundleHandler.customerWithPhone));
            ((o9.QueryGraphCall) BelritoApplication.instance.getGraphClient().c(query)).e(new CustomerLoginHandler(
                    (ShopifyResult) values[2], query, loggedIn, new Storefront.Customer[1], token, (DateTime) values[1]));
        });
    }

    private void failed(Object[] values) {
        progressLayout.setVisibility(View.GONE);
        loginButton.setEnabled(true);
        // The first value's text is shown when present, else the stock log-in failure message. The
        // button is enabled again for a retry.
        new AlertDialogHelper(this).showWarningDialog(values != null && values.length > 0 && values[0] != null
                        ? values[0].toString() : getString(R.string.act_login_failed),
                getString(R.string.button_title_ok).toUpperCase(), null, false);
    }

    /** After the log-in: the checkout or the chat goes on (LoginNavigationTask); other openers get the result. */
    public void finishLogin() {
        // "checkout" is tested first, so a checkout opener with type "productDetail" still goes to
        // the checkout.
        if ("checkout".equals(from)) {
            new LoginNavigationTask(this, true, 0).run();
        } else if ("chat".equals(from) || "productDetail".equals(getIntent().getStringExtra("type"))) {
            new LoginNavigationTask(this, true, 1).run();
        } else {
            progressLayout.setVisibility(View.GONE);
            // The cast holds because onCreate stores only a Bundle in loginData.
            setResult(RESULT_OK, new Intent().putExtras((Bundle) loginData));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed sign-up logs in with the new account's e-mail and password.
        if (requestCode == 500 && resultCode == RESULT_OK && data != null) {
            // A null extra falls back to the typed field, as in login.
            login(data.getStringExtra("email"), data.getStringExtra("pass"));
        }
    }
}
