// Stand-in for the Google Places SDK (not usable here: it needs Google's servers and an API key): one address component.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

/** A part of an address ("Springfield", type "locality"), with its short name ("US" for a country). */
public final class AddressComponent {
    private final String name;
    private final String shortName;
    private final List<String> types;

    public AddressComponent(String name, String shortName, String type) {
        this.name = name;
        this.shortName = shortName;
        this.types = Collections.singletonList(type);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
