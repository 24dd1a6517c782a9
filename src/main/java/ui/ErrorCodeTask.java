package ui;

import android.view.View;

import com.belrito.base.activity.chat.MessageScreenActivity;

import app.callback.AlertDialogHelper;
import app.res.R;

/**
 * The chat's log-in or loading failed: the progress goes, and a message by the status code (the
 * log-in refused, or an error) whose OK closes the chat.
 */
public final class ErrorCodeTask implements Runnable {
    public final MessageScreenActivity activity;
    public final int statusCode;

    public ErrorCodeTask(MessageScreenActivity activity, int statusCode) {
        this.activity = activity;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        // Touches views, so this must run on the UI thread.
        activity.progressLayout.setVisibility(View.GONE);
        // 401 and 403 mean the log-in was refused; any other code, 0 or 500 included, gets the
        // general error.
        int message = statusCode == 401 || statusCode == 403 ? R.string.chat_alert_message_login_refused : R.string.ann_error_has_occured;
        new AlertDialogHelper(activity).showWarningDialog(activity.getString(message),
                activity.getString(R.string.button_title_ok).toUpperCase(), activity::finish, false);
    }
}
