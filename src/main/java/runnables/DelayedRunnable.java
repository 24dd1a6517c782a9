package runnables;

import org.greenrobot.eventbus.EventBus;

import events.TabbarClickedEvent;

/** Run shortly after a sub-screen closes: the main tab bar shows its first tab again. */
public final class DelayedRunnable implements Runnable {
    public static final DelayedRunnable INSTANCE = new DelayedRunnable();

    @Override
    public void run() {
        EventBus.getDefault().post(new TabbarClickedEvent());
    }
}
