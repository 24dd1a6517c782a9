package app.model;

import java.util.List;

/**
 * A multi-currency group: a currency and the countries that use it (Gson-read from the config).
 */
public class CurrencyCountryGroup {
    private String currency;
    /**
     * Stays null when the JSON has no "countries" entry.
     */
    private List<Country> countries;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    /** A country of the group, by ISO code. */
    public static class Country {
        /**
         * ISO country code as written in the config.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
