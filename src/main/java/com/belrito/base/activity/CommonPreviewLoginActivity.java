/*
 * Logs the store owner in for preview. login hides the old error, shows the progress bar, fills a
 * ShopneyMobileLoginDto and sends it with AuthenticationEndpointsApi.mobileLogin.
 * MobileLoginCallback gets the answer together with a LoginListener that holds this activity, so
 * the answer can reach the screen.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrito.BelritoApplication;

import app.callback.Marker;
import app.res.R;
import app.shopify.MobileLoginCallback;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.ShopneyMobileLoginDto;

/** Preview log-in by the store owner's e-mail and password (/login/mobile): the answer's token turns preview on. */
public class CommonPreviewLoginActivity extends BelritoBaseActivity {

    public EditText emailInput;
    public EditText passwordInput;
    public TextView errorText;
    public View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_preview_login);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        errorText = findViewById(R.id.errorText);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.loginButton).setOnClickListener(v -> login());
    }

    private void login() {
        errorText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ShopneyMobileLoginDto dto = new ShopneyMobileLoginDto();
        dto.setEmail(emailInput.getText().toString().trim());
        // Only the e-mail is trimmed. The password goes exactly as typed, since spaces can belong
        // to it.
        dto.setPassword(passwordInput.getText().toString());
        new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient)
                .mobileLogin(dto, new MobileLoginCallback(dto, "CommonPreviewLoginActivity", new LoginListener(this)));
    }

    /** Carries the screen to the log-in's answer. */
    public static class LoginListener implements Marker {
        /**
         * This field is public and final, so the answer's handler can reach this screen's views
         * through it. Each listener is tied to one activity instance.
         */
        public final CommonPreviewLoginActivity activity;

        public LoginListener(CommonPreviewLoginActivity activity) {
            this.activity = activity;
        }
    }
}
