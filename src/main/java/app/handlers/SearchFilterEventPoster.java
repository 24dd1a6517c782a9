package app.handlers;

import events.SearchFilterEvent;

import re.c_2;

/**
 * Shared instance that posts a search filter event on the event bus.
 */
public final class SearchFilterEventPoster implements Runnable {

    public static final SearchFilterEventPoster INSTANCE = new SearchFilterEventPoster();

    @Override
    public final void run() {
        c_2.b().f(new SearchFilterEvent());
    }
}
