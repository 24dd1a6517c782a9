/*
 * Reacts to three events for one CommonShippingFragment: the result of the shipping request, a
 * country picker change, and a fetched Google Places address. A successful request queues a UI
 * step through ShippingUiTask and posts a shipping checkout event on the default EventBus; a
 * failure hands the payload to FragmentUiHelper. A country change stores the picked country code
 * in both the fragment and the static SelectedCountry. A fetched place fills the country, city,
 * province and zip inputs, in two passes.
 */
package app.callback2;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify.ResponseCallback;
import app.ui.FragmentUiHelper;

import app.model.CountryRegionData;
import app.model.SelectedCountry;

public final class ShippingPlaceCallback
        implements
        com.hbb20.CountryCodePicker.OnCountryChangeListener,
        OnSuccessListener,
        ResponseCallback {

    public final CommonShippingFragment fragment;

    public ShippingPlaceCallback(CommonShippingFragment fragment, int action) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object[] payload) {
        CommonShippingFragment fragment = this.fragment;

        // Only the UI work checks that the fragment is attached; the EventBus post happens even
        // when getActivity() is null.
        if (success) {
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new ShippingUiTask(fragment, 8
                ));
            app.events.CheckoutStepPoster.post("shipping",
                    org.greenrobot.eventbus.EventBus.getDefault());
        } else {
            if (fragment.getActivity() != null) {
                FragmentUiHelper.runOnUi(fragment, payload, 10
                        , fragment.getActivity());
            }
        }
    }

    @Override
    public void d() {
        CommonShippingFragment fragment = this.fragment;
        fragment.setRegionData(new CountryRegionData
                (fragment.getContext(),
                        fragment.countryPicker.getSelectedCountryNameCode().replace("\u0130", "I")));
        // Writes the same code to the fragment and to the static SelectedCountry field, which is
        // shared beyond this fragment.
        SelectedCountry.selectedCountryCode = fragment.countryCode
                = fragment.countryPicker.getSelectedCountryNameCode();
        fragment.countryName = fragment.countryPicker.getSelectedCountryName();
        fragment.countryInput.setText
                (fragment.countryName);
    }

    @Override
    public void onSuccess(Object result) {
        CommonShippingFragment fragment = this.fragment;
        FetchPlaceResponse response = (FetchPlaceResponse) result;
        com.google.android.libraries.places.api.model.AddressComponents addressComponents = response
                .getPlace().getAddressComponents();
        CountryRegionData item = null;
        // First pass: a country component is accepted only if its short name and shipsToCountries
        // are both non-empty and shipsToCountries contains that short name. If several match, the
        // last one decides item and the region data.
        if (addressComponents != null) {
            for (com.google.android.libraries.places.api.model.AddressComponent component : response
                    .getPlace().getAddressComponents().asList()) {
                if (component.getTypes().contains("country")) {
                    if (TextUtils.isEmpty(component.getShortName())
                            || TextUtils.isEmpty(
                            BelritoApplication.instance.shipsToCountries)
                            ) {
                        continue;
                    }
                    if (BelritoApplication.instance.shipsToCountries
                            .contains(component.getShortName())) {
                        fragment.countryInput.setText
                                (component.getName());
                        item = new CountryRegionData(fragment.getContext(),
                                component.getShortName());
                        fragment.setRegionData(item);
                    }
                }
            }
        }
        // The second pass needs item from the first, so it cannot be merged into the same loop.
        // With states, locality fills the city and administrative_area_level_1 fills the province.
        // Without states both write to cityInput, and provinceInput is left as it was.
        if (addressComponents != null) {
            for (com.google.android.libraries.places.api.model.AddressComponent component : response
                    .getPlace().getAddressComponents().asList()) {
                if (item != null && item.hasStates) {
                    if (component.getTypes().contains("locality")) {
                        fragment.cityInput.setText
                                (component.getName());
                    }
                    if (component.getTypes()
                            .contains("administrative_area_level_1")) {
                        fragment.provinceInput.setText
                                (component.getName());
                    }

                } else {
                    if (component.getTypes().contains("locality")) {
                        fragment.cityInput.setText
                                (component.getName());
                    } else if (component.getTypes()
                            .contains("administrative_area_level_1")) {
                        fragment.cityInput.setText
                                (component.getName());
                    }
                }
                // The postal code is applied whether or not a shippable country was found.
                if (component.getTypes().contains("postal_code")) {
                    fragment.zipInput.setText
                            (component.getName());
                }
            }
        }
        // A Places details fetch ends the autocomplete session, so a new token is stored for the
        // next search.
        BelritoApplication.instance.autocompleteSessionToken = com.google.android.libraries.places.api.model.AutocompleteSessionToken
                .newInstance();
    }
}
