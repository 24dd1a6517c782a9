package app.model;

/**
 * One entry of the multi-currency "country_specific_defaults" config: a country code and the
 * currency to use there (Gson-read).
 */
public class CountryDefault {
    /**
     * Gson fills these from the JSON keys "country" and "currency" by field name. Renaming a field
     * stops it being read.
     */
    private String country;
    private String currency;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
