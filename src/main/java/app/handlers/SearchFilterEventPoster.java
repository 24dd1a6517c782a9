/*
 * Posts a new SearchFilterEvent on the default EventBus each time it runs; INSTANCE is the shared
 * runnable.
 */
package app.handlers;

import events.SearchFilterEvent;

import org.greenrobot.eventbus.EventBus;

public final class SearchFilterEventPoster implements Runnable {

    public static final SearchFilterEventPoster INSTANCE = new SearchFilterEventPoster();

    @Override
    public final void run() {
        EventBus.getDefault().post(new SearchFilterEvent());
    }
}
