/*
 * Opens the message page through ScanActivity.openPage when the attached view is clicked.
 */
package app.handlers;

import android.view.View;

import com.belrito.base.activity.ScanActivity;

public class MessageClickListener implements View.OnClickListener {
    public final ScanActivity activity;

    public MessageClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScanActivity.openPage(activity, "message");
    }
}
