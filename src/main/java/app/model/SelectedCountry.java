package app.model;

/**
 * The country code picked in the shipping step. Callers write it under two names (code,
 * selectedCountryCode); current() reads whichever was set last.
 */
public final class SelectedCountry {
    public static String code;
    public static String selectedCountryCode;

    private SelectedCountry() {
    }

    public static String current() {
        // selectedCountryCode wins whenever it is non-null, even if code was written after it.
        return selectedCountryCode != null ? selectedCountryCode : code;
    }
}
