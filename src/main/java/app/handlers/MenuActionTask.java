/*
 * Opens either the menu or the search filter screen from a ThemeBaseActivity, chosen by mode.
 */
package app.handlers;

import android.content.Intent;

import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.model.AnalyticsEvent;
import com.belrito.base.util.AppUtils;

/**
 * Menu action of ThemeBaseActivity; other modes open the search filter screen.
 */
public final class MenuActionTask implements Runnable {
    public final ThemeBaseActivity activity;
    public final int mode;

    public MenuActionTask(final ThemeBaseActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AppUtils.openMenuScreen(activity.getActivityContext());
                return;
            }
            default:
                Intent intent = new Intent(activity.getActivityContext(), CommonSearchFilterActivity.class);
                // The filter screen receives the corner type "TYPE1" and the MENU event source as
                // text under "from". Both it and the menu are reached through getActivityContext,
                // not the activity itself.
                intent.putExtra("cornerType",
                        "TYPE1");
                intent.putExtra("from", AnalyticsEvent.EventSource.MENU.toString());
                activity.getActivityContext().startActivity(intent);
        }
    }
}
