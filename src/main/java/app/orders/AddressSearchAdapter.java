/*
 * Feeds the shipping form's address field with Places suggestions. A text watcher on the field
 * calls search, which replaces the shared suggestions list when Places answers and tells the
 * adapter to redraw; getCount, getItem and getView read that same list. The returned Filter does
 * no matching of its own, so the drop-down shows whatever the last successful search stored. Each
 * row gets a MultiClickListener holding the adapter, the list and the row's position.
 */
package app.orders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import app.graphql.query.PlaceErrorHandler;
import app.handlers.MultiClickListener;
import app.models.PlaceSuggestion;

/**
 * The suggestions of the shipping form's address field: the typed text (from the field's
 * threshold on) goes to Places autocomplete (in the application's session); a tapped suggestion
 * (MultiClickListener 1) fills the address and asks for the place's city and postal code.
 */
public class AddressSearchAdapter extends ArrayAdapter<PlaceSuggestion> {

    /** The form the suggestions fill and the client that answers them. */
    public static final class PlaceContext {
        public final CommonShippingFragment fragment;
        public final PlacesClient placesClient;

        PlaceContext(CommonShippingFragment fragment, PlacesClient placesClient) {
            this.fragment = fragment;
            this.placesClient = placesClient;
        }
    }

    public final PlaceContext placeContext;
    /**
     * Shared with every row's click listener; it is cleared and refilled in place, never
     * reassigned, so those listeners see the current contents.
     */
    public final ArrayList<PlaceSuggestion> suggestions = new ArrayList<>();

    public AddressSearchAdapter(CommonShippingFragment fragment, PlacesClient placesClient) {
        // The dropdown layout shows each item's toString, which for a PlaceSuggestion is its
        // description.
        super(fragment.getSafeContext(), android.R.layout.simple_dropdown_item_1line);
        this.placeContext = new PlaceContext(fragment, placesClient);
        fragment.address1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // With a threshold of 3, typing "12" sends nothing and "12 " sends a request;
                // below the threshold the old suggestions stay in the list.
                if (text.length() >= fragment.address1Input.getThreshold()) {
                    search(text.toString());
                }
            }
        });
    }

    /** Asks Places for the suggestions of the typed text (in the application's autocomplete session). */
    public void search(String text) {
        // Every request uses the one session token held by the application instance.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setQuery(text).setSessionToken(BelritoApplication.instance.autocompleteSessionToken).build();
        placeContext.placesClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {
            // Cleared only on success; on failure the previous suggestions remain and the error
            // goes to PlaceErrorHandler.
            suggestions.clear();
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                // getFullText(null) asks for the text without styling spans; the place id is kept
                // for the later lookup of city and postal code.
                suggestions.add(new PlaceSuggestion(prediction.getFullText(null).toString(), prediction.getPlaceId()));
            }
            notifyDataSetChanged();
        }).addOnFailureListener(PlaceErrorHandler.INSTANCE);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public PlaceSuggestion getItem(int position) {
        return suggestions.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A new listener is set on each bind, since a recycled view would otherwise keep another
        // row's position.
        view.setOnClickListener(new MultiClickListener(this, suggestions, position));
        return view;
    }

    /** The field's drop-down shows the suggestions as they are (search fills them). */
    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // Reports the current list size without touching the list, so the drop-down can
                // open whenever suggestions exist.
                results.count = suggestions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // The text the field receives for a chosen suggestion is its full address.
                return ((PlaceSuggestion) result).description;
            }
        };
    }
}
