package app.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type of the "country_specific_defaults" list.
 */
public class CountryDefaultsTypeToken extends TypeToken<ArrayList<CountryDefault>> {
}
