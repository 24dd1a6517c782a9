// Stand-in for the Google Places SDK (not usable here: it needs Google's servers and an API key): a place.
package com.google.android.libraries.places.api.model;

import java.util.List;

/** A place: its id and its address components. */
public final class Place {
    public enum Field { ID, ADDRESS, ADDRESS_COMPONENTS }

    private final String id;
    private final AddressComponents addressComponents;

    public Place(String id, List<AddressComponent> components) {
        this.id = id;
        this.addressComponents = new AddressComponents(components);
    }

    public String getId() {
        return id;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
