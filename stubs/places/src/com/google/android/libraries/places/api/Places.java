// Stand-in for the Google Places SDK (not usable here: it needs Google's servers and an API key): the entry point.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/** Creates the places client, which answers from the stand-in's address list. */
public final class Places {
    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        // Skips the SDK's check that Places was initialized.
        return new PlacesClient.AddressListClient();
    }
}
