package app.model;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The country chosen in the shipping form: its ISO code, its display name and whether its
 * addresses need a state or province (then the form asks for one).
 */
public class CountryRegionData {
    /**
     * Upper-case ISO codes, matching the upper-cased code below.
     */
    private static final Set<String> COUNTRIES_WITH_STATES = new HashSet<>(Arrays.asList(
            "AE", "AR", "AU", "BR", "CA", "CL", "CN", "CO", "EG", "ES", "GT", "HK", "ID", "IE", "IN",
            "IT", "JP", "KR", "MX", "MY", "NG", "NZ", "PA", "PE", "PH", "PT", "RO", "RU", "TH", "US",
            "VE"));

    public final String countryCode;
    public final String countryName;
    public final boolean hasStates;

    public CountryRegionData(Context context, String countryCode) {
        // A null code becomes "". Upper-casing with Locale.ENGLISH gives "US" from "us" whatever
        // the device locale is.
        this.countryCode = countryCode == null ? "" : countryCode.toUpperCase(Locale.ENGLISH);
        // The name is in the device's default language. An empty code gives an empty name.
        this.countryName = new Locale("", this.countryCode).getDisplayCountry();
        this.hasStates = COUNTRIES_WITH_STATES.contains(this.countryCode);
    }
}
