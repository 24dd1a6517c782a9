package app.productdetail.listener;

import android.view.View;

import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

/** The tab bar screen's chat button: the chat, or the log-in first. */
public final class ChatButtonClickListener implements View.OnClickListener {
    public final Theme1MainTabbarActivity activity;

    public ChatButtonClickListener(Theme1MainTabbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The choice between chat and log-in is left to MessageScreenActivity.open; this listener
        // only passes the activity.
        MessageScreenActivity.open(activity);
    }
}
