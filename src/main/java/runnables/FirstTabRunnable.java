package runnables;

import org.greenrobot.eventbus.EventBus;

import events.TabbarClickedEvent;

/** Run shortly after a sub-screen closes: the main tab bar shows its first tab again. */
public final class FirstTabRunnable implements Runnable {
    /**
     * Holds no state, so one shared object serves every post.
     */
    public static final FirstTabRunnable INSTANCE = new FirstTabRunnable();

    @Override
    public void run() {
        EventBus.getDefault().post(new TabbarClickedEvent());
    }
}
