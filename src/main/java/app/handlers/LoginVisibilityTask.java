/*
 * Runnable for one of two login-screen UI steps, picked by mode at construction.
 */
package app.handlers;

import android.view.View;

import com.belrito.base.activity.CommonLoginActivity;

/**
 * Shows the progress layout (mode 0) or finishes the login (other modes).
 */
public final class LoginVisibilityTask implements Runnable {
    public final CommonLoginActivity activity;
    public final int mode;

    public LoginVisibilityTask(final CommonLoginActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.progressLayout.setVisibility(View.VISIBLE);
                return;
            // Every mode except 0 calls finishLogin, so an unexpected mode value ends the login
            // instead of doing nothing.
            default: {
                activity.finishLogin();
            }
        }
    }
}
