/*
 * Posts a new SearchResultEvent on the default EventBus each time it runs; INSTANCE is the shared
 * runnable.
 */
package app.handlers;

import events.SearchResultEvent;

import org.greenrobot.eventbus.EventBus;

public final class SearchResultEventPoster implements Runnable {

    public static final SearchResultEventPoster INSTANCE = new SearchResultEventPoster();

    @Override
    public final void run() {
        EventBus.getDefault().post(new SearchResultEvent());
    }
}
