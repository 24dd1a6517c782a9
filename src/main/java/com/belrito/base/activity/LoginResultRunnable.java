/*
 * Built with the preview log-in's result or error and run on the screen's thread, it reaches the
 * `CommonPreviewLoginActivity` through the listener's `activity` field.
 */
package com.belrito.base.activity;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

/** The preview log-in's answer on the screen's thread: a token starts the previewed store, a failure shows the error. */
public class LoginResultRunnable implements Runnable {

    private final CommonPreviewLoginActivity.LoginListener listener;
    private final ShopneyMobileLoginSuccessDto result;
    private final ApiException error;

    public LoginResultRunnable(CommonPreviewLoginActivity.LoginListener listener,
                               ShopneyMobileLoginSuccessDto result, ApiException error) {
        this.listener = listener;
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        CommonPreviewLoginActivity activity = listener.activity;
        // The progress is hidden before either outcome, so it never stays on after an answer.
        activity.progressBar.setVisibility(View.GONE);
        // Any of the three counts as failure: an error, no result, or a result without a token.
        if (error != null || result == null || result.getAccessToken() == null) {
            activity.errorText.setVisibility(View.VISIBLE);
            return;
        }
        // The token and flag are saved before the restart so the restarted app finds preview on,
        // as `ScanActivity` reads these same keys.
        BelritoApplication.instance.preferences.edit()
                .putString("previewAccessToken", result.getAccessToken())
                .putBoolean("hasPreview", true)
                .apply();
        // The backend client switches to the preview token at once, before the restart.
        BelritoApplication.instance.apiClient.setAccessToken(result.getAccessToken());
        AppUtils.restartApp(activity);
    }
}
