/*
 * Action 0 calls the sign-up screen's signUp method; any other action re-enables the sign-up
 * button and hides the progress overlay.
 */
package app.handlers;

import android.view.View;

import com.belrito.base.activity.CommonSignUpActivity;

public final class SignUpRunnable implements Runnable {
    public final int action;
    public final CommonSignUpActivity activity;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.signUp();
                return;
            default:
                activity.signUpButton.setEnabled(true);
                activity.progressLayout.setVisibility(View.GONE);
                return;
        }
    }

    public SignUpRunnable(CommonSignUpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
