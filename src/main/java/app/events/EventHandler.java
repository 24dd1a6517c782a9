package app.events;

import android.content.Context;

/**
 * Base of the tracker's plugins (the push-token plugin extends it): hooks for tracker start,
 * user id change and push token resend or removal. Each does nothing unless a plugin overrides it.
 */
public abstract class EventHandler {
    /**
     * Empty defaults let a plugin override only the hooks it needs.
     */
    public void onStart(Context context) {
    }

    public void onUserIdChanged() {
    }

    public void resendPendingToken() {
    }

    public void removeToken() {
    }
}
