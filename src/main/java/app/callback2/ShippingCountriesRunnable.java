package app.callback2;

import com.belrito.base.fragment.CommonShippingFragment;

import java.util.Arrays;
import java.util.List;

/** The countries the shop ships to ("US,CA"): the picker offers only them; the picked country must be one of them, else the first is picked. */
public final class ShippingCountriesRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final String countries;
    public final int kind;

    public ShippingCountriesRunnable(CommonShippingFragment fragment, String countries, int kind) {
        this.fragment = fragment;
        this.countries = countries;
        this.kind = kind;
    }

    @Override
    public void run() {
        // countries must be non-null. The codes are kept as split, so "US, CA" gives " CA", which
        // never matches a picker code.
        List<String> allowed = Arrays.asList(countries.split(","));
        fragment.countryPicker.setCustomMasterCountries(countries);
        String picked = fragment.countryPicker.countryCode;
        // A null or unlisted code is replaced by the first listed one. For example, "FR" with
        // "US,CA" becomes "US".
        if (picked == null || !allowed.contains(picked)) {
            // the picker's listener (ShippingPlaceCallback) takes the country into the form
            fragment.countryPicker.setCountryForNameCode(allowed.get(0));
        }
    }
}
