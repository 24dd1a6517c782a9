/*
 * Runnable that performs one login step on CommonLoginActivity, chosen by mode.
 */
package app.handlers;

import app.events.LoginEvent;
import com.belrito.base.activity.CommonLoginActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Starts the alternate login (mode 0) or posts the login event (other modes).
 */
public final class LoginSyncTask implements Runnable {
    public final CommonLoginActivity activity;
    public final int mode;

    public LoginSyncTask(final CommonLoginActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.alternateLogin();
                return;
            default: {
                // The event carries the activity's loginData as it is when run executes, not as it
                // was when the task was created.
                EventBus.getDefault().post(new LoginEvent(activity.loginData));
            }
        }
    }
}
