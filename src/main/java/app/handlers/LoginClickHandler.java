/*
 * Handles the two login buttons of CommonLoginActivity. Mode 0 disables the alternate login button
 * and starts the alternate login. Any other mode checks the email and password fields and then
 * either starts a normal login or warns about the empty field. Both paths disable their button
 * first, so a second tap cannot start another attempt until the button is enabled again.
 */
package app.handlers;

import android.text.TextUtils;
import android.view.View;

import app.callback.AlertDialogHelper;
import app.res.R;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.util.AppUtils;

/**
 * Click listener for CommonLoginActivity; the mode selects the action.
 */
public final class LoginClickHandler implements View.OnClickListener {
    public final CommonLoginActivity activity;
    public final int mode;

    public LoginClickHandler(final CommonLoginActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.alternateLoginButton.setEnabled(false);
                activity.alternateLogin();
                return;
            }
            default: {
                AppUtils.hideKeyboard(activity);
                activity.loginButton.setEnabled(false);
                // login is called with two nulls once both fields hold text, and this handler does
                // not re-enable the button on that path.
                if (!TextUtils.isEmpty(activity.emailInput.getText()) && !TextUtils.isEmpty(activity.passwordInput.getText())) {
                    activity.login(null, null);
                } else {
                    // The check failed, so the button is enabled again before the warning appears.
                    activity.loginButton.setEnabled(true);
                    // When both fields are empty, one combined message is shown. Otherwise email
                    // is checked first, so the password message appears only when email has text
                    // and password is empty.
                    if (TextUtils.isEmpty(activity.emailInput.getText()) && TextUtils.isEmpty(activity.passwordInput.getText())) {
                        // Each warning has an upper-cased OK label and a null listener, and
                        // receives false as its last argument.
                        new AlertDialogHelper(activity)
                                .showWarningDialog(
                                        activity.getString(R.string.application_alert_message_please_fill),
                                        activity.getString(R.string.button_title_ok).toUpperCase(),
                                        null, false);
                    } else if (TextUtils.isEmpty(activity.emailInput.getText())) {
                        new AlertDialogHelper(activity)
                                .showWarningDialog(
                                        activity.getString(R.string.login_alert_message_email_cannot_empty),
                                        activity.getString(R.string.button_title_ok).toUpperCase(),
                                        null, false);
                    } else {
                        new AlertDialogHelper(activity)
                                .showWarningDialog(
                                        activity.getString(R.string.login_alert_message_password_cannot_empty),
                                        activity.getString(R.string.button_title_ok).toUpperCase(),
                                        null, false);
                    }
                }
            }
        }
    }
}
