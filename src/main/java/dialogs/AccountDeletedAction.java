package dialogs;

import org.greenrobot.eventbus.EventBus;

import events.RefreshTabbarEvent;

/** The OK of the "account deleted" dialog: the tab bar reloads for the signed-out user. */
public final class AccountDeletedAction implements Runnable {
    public static final AccountDeletedAction INSTANCE = new AccountDeletedAction();

    @Override
    public void run() {
        // Goes to the default bus; subscribers such as the drawer screen reload their menus.
        EventBus.getDefault().post(new RefreshTabbarEvent());
    }
}
