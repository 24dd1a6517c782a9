package app.handlers;

import events.SearchResultEvent;

import re.c_2;

/**
 * Shared instance that posts a search result event on the event bus.
 */
public final class SearchResultEventPoster implements Runnable {

    public static final SearchResultEventPoster INSTANCE = new SearchResultEventPoster();

    @Override
    public final void run() {
        c_2.b().f(new SearchResultEvent());
    }
}
