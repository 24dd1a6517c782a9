/*
 * Preview-mode screen. The scan button opens `CaptureActivityPortrait` with request code 1, and a
 * returned SCAN_RESULT is sent as a preview code to `authenticatePreview`. `PreviewAuthCallback`
 * then writes the token into the screen's public fields and preferences, updates the views, and
 * restarts the app. `updatePreviewState` keeps the preview views and the backend client's token in
 * step. The leave button clears the flag and falls back to the application's own token.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import java.util.List;
import java.util.Map;

import app.handlers.MessageClickListener;
import app.handlers.ProfileClickListener;
import app.res.R;
import app.runner.MultiTaskRunnable;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

/**
 * Preview mode: a scanned preview code logs in to the previewed store's backend; its access token
 * (pref "previewAccessToken", with "hasPreview") then serves the app until preview is left.
 */
public class ScanActivity extends BelritoBaseActivity {

    public SharedPreferences preferences;
    /**
     * Read once here; only the log-in callback updates it afterwards.
     */
    public String previewAccessToken;
    public View progressBar;
    public View previewLayout;
    public View previewBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        preferences = BelritoApplication.instance.preferences;
        previewAccessToken = preferences.getString("previewAccessToken", null);
        progressBar = findViewById(R.id.progressBar);
        previewLayout = findViewById(R.id.previewLayout);
        previewBadge = findViewById(R.id.previewBadge);
        findViewById(R.id.scanButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CaptureActivityPortrait.class), 1));
        findViewById(R.id.messageButton).setOnClickListener(new MessageClickListener(this));
        findViewById(R.id.profileButton).setOnClickListener(new ProfileClickListener(this));
        findViewById(R.id.mobileLoginButton).setOnClickListener(v ->
                startActivity(new Intent(this, CommonPreviewLoginActivity.class)));
        findViewById(R.id.leaveButton).setOnClickListener(v -> {
            // Only the flag is cleared; the stored token stays in preferences.
            preferences.edit().putBoolean("hasPreview", false).apply();
            updatePreviewState(null);
        });
        // Preview starts on only when the flag is set. With the flag true but no stored token, the
        // null token turns preview off.
        updatePreviewState(preferences.getBoolean("hasPreview", false) ? previewAccessToken : null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code, or a result without SCAN_RESULT does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
            authenticatePreview(data.getStringExtra("SCAN_RESULT"));
        }
    }

    /** Opens a page of the previewed store's dashboard (e.g. "message", "your_profile") in the preview web view. */
    public static void openPage(ScanActivity activity, String page) {
        // The URL is the client's base path plus "/preview/" plus the page, e.g. base path +
        // "/preview/message".
        activity.startActivity(new Intent(activity, CommonPreviewWebViewActivity.class)
                .putExtra("url", BelritoApplication.instance.apiClient.getBasePath() + "/preview/" + page));
    }

    /** Logs in to the previewed store with the code. */
    public void authenticatePreview(String previewCode) {
        // The success path hides this progress again inside the callback.
        progressBar.setVisibility(View.VISIBLE);
        AuthenticateDto dto = new AuthenticateDto();
        dto.setPreviewCode(previewCode);
        // The request is handed to the callback so the failure handler has the code that was sent.
        new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient)
                .authenticatePreview(dto, new PreviewAuthCallback(this, dto));
    }

    /** Shows the preview views while a token is in use (null: preview off) and hands the token to the backend client. */
    public void updatePreviewState(String token) {
        boolean active = token != null;
        previewLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        previewBadge.setVisibility(active ? View.VISIBLE : View.GONE);
        // A null token restores the application's own access token on the shared client.
        BelritoApplication.instance.apiClient.setAccessToken(active ? token : BelritoApplication.instance.accessToken);
    }

    /** The answer of the preview log-in: a token turns preview on; a failure is reported on the screen's thread. */
    public static class PreviewAuthCallback implements ApiCallback<AuthenticateResponseDto> {

        public final ScanActivity scanActivity;
        public final AuthenticateDto request;

        public PreviewAuthCallback(ScanActivity scanActivity, AuthenticateDto request) {
            this.scanActivity = scanActivity;
            this.request = request;
        }

        @Override
        public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> headers) {
            // The API callback may arrive off the main thread, so the views and fields are touched
            // only inside `runOnUiThread`.
            scanActivity.runOnUiThread(() -> {
                scanActivity.progressBar.setVisibility(View.GONE);
                scanActivity.previewAccessToken = result.getToken();
                scanActivity.preferences.edit()
                        .putString("previewAccessToken", result.getToken())
                        .putBoolean("hasPreview", true)
                        .apply();
                scanActivity.updatePreviewState(result.getToken());
                // The restart comes after the preferences are applied, so the new start reads
                // preview on.
                AppUtils.restartApp(scanActivity);
            });
        }

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
            // The callback itself, the request, the exception and the status code as text go to
            // `MultiTaskRunnable` on the UI thread.
            scanActivity.runOnUiThread(new MultiTaskRunnable(this, request, e, String.valueOf(statusCode)));
        }
    }
}
