// Stand-in for the Google Places SDK (not usable here: it needs Google's servers and an API key): the client.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Autocomplete and place details. The stand-in's client matches the typed text against a small
 * list of addresses (every word of the text in the address) and gives an address's components:
 * street, city, state, postal code and country.
 */
public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** The stand-in's client over its address list. */
    final class AddressListClient implements PlacesClient {
        /** id, street, city, state (code, name), postal code, country (code, name). */
        private static final List<String[]> ADDRESSES = Arrays.asList(
                new String[]{"place-1", "100 Main Street", "Springfield", "IL", "Illinois", "62701", "US", "United States"},
                new String[]{"place-2", "25 Main Street West", "Toronto", "ON", "Ontario", "M5V 2T6", "CA", "Canada"},
                new String[]{"place-3", "8 High Street", "Oxford", "", "", "OX1 4AP", "GB", "United Kingdom"},
                new String[]{"place-4", "3 Main Street", "Osaka", "", "", "530-0001", "JP", "Japan"});

        private static String description(String[] address) {
            return address[1] + ", " + address[2] + (address[3].isEmpty() ? "" : ", " + address[3]) + ", " + address[7];
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            String[] words = request.getQuery() == null ? new String[0] : request.getQuery().trim().toLowerCase(Locale.ROOT).split("\\s+");
            for (String[] address : ADDRESSES) {
                String text = description(address).toLowerCase(Locale.ROOT);
                boolean all = words.length > 0 && !words[0].isEmpty();
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    predictions.add(new AutocompletePrediction(address[0], description(address)));
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // Requested fields and the session token are ignored; the SDK fills only the fields
            // asked for.
            for (String[] a : ADDRESSES) {
                if (a[0].equals(request.getPlaceId())) {
                    List<AddressComponent> components = new ArrayList<>();
                    components.add(new AddressComponent(a[1], a[1], "route"));
                    components.add(new AddressComponent(a[2], a[2], "locality"));
                    if (!a[3].isEmpty()) {
                        components.add(new AddressComponent(a[4], a[3], "administrative_area_level_1"));
                    }
                    components.add(new AddressComponent(a[5], a[5], "postal_code"));
                    components.add(new AddressComponent(a[7], a[6], "country"));
                    return Tasks.forResult(new FetchPlaceResponse(new Place(a[0], components)));
                }
            }
            // A plain IllegalArgumentException, unlike the SDK, which fails with an ApiException.
            return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + request.getPlaceId()));
        }
    }
}
