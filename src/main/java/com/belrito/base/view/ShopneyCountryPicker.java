package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hbb20.CountryCodePicker;

import java.util.Locale;

/** The country of an address form: keeps an ISO code and shows the country's name in the user's language. */
public class ShopneyCountryPicker extends CountryCodePicker {

    /**
     * Upper-case ISO code of the selected country, or null when none is; the getters below read
     * this field, not the base picker's own selection.
     */
    public String countryCode;

    public ShopneyCountryPicker(Context context) {
        super(context);
    }

    public ShopneyCountryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the country of an ISO 3166 code ("DE"). */
    public void setDefaultCountryUsingNameCode(String code) {
        // Locale.ROOT keeps the upper-casing independent of the device language. A null code
        // clears the selection and the shown text.
        countryCode = code == null ? null : code.toUpperCase(Locale.ROOT);
        setText(getDefaultCountryName());
    }

    /** The selected country's name ("Germany"), or "" when none is selected. */
    public String getDefaultCountryName() {
        return countryCode == null ? "" : new Locale("", countryCode).getDisplayCountry();
    }

    @Override
    protected void onCountrySelected(String code) {
        setDefaultCountryUsingNameCode(code);
    }

    @Override
    public String getSelectedCountryNameCode() {
        return countryCode;
    }

    @Override
    public String getSelectedCountryName() {
        return getDefaultCountryName();
    }
}
