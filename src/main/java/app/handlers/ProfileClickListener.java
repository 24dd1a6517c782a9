/*
 * Opens the your_profile page through ScanActivity.openPage when the attached view is clicked.
 */
package app.handlers;

import android.view.View;

import com.belrito.base.activity.ScanActivity;

public class ProfileClickListener implements View.OnClickListener {

    public final ScanActivity activity;

    public ProfileClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScanActivity.openPage(activity, "your_profile");
    }
}
