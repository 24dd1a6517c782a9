// Stand-in for the Google Places SDK (not usable here: it needs Google's servers and an API key): an autocomplete session.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the suggestions a user asked for and the place picked from them. */
public final class AutocompleteSessionToken {
    private final String id = UUID.randomUUID().toString();

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }

    @Override
    public String toString() {
        return id;
    }
}
