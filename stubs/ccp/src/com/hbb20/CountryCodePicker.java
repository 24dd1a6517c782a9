// Stand-in for the country picker view of com.hbb20 (ccp) with the members the app calls (its listener's d()).
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A country field: a tap lists the countries it offers (all, or the custom master list) and the
 * chosen one becomes the selection, which the listener hears.
 */
public class CountryCodePicker extends TextView {

    /** Hears that a country was selected. */
    public interface OnCountryChangeListener {
        void d();
    }

    private final List<String> masterCountries = new ArrayList<>();
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showCountries());
    }

    /** Limits the countries offered to these ISO codes ("us,ca"). */
    public void setCustomMasterCountries(String codes) {
        masterCountries.clear();
        for (String code : codes.split(",")) {
            if (!code.trim().isEmpty()) {
                masterCountries.add(code.trim().toUpperCase(Locale.ROOT));
            }
        }
    }

    public List<String> getCustomMasterCountries() {
        return masterCountries;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /** Selects the country and tells the listener. */
    public void setCountryForNameCode(String code) {
        onCountrySelected(code.toUpperCase(Locale.ROOT));
        if (listener != null) {
            listener.d();
        }
    }

    /** Keeps the selection; subclasses show it. */
    protected void onCountrySelected(String code) {
        setText(new Locale("", code).getDisplayCountry());
    }

    /**
     * Always null in this stub, unlike ccp, which returns the ISO code of the selected country.
     */
    public String getSelectedCountryNameCode() {
        return null;
    }

    public String getSelectedCountryName() {
        return getText().toString();
    }

    /** The list of countries to choose from. */
    public void showCountries() {
        List<String> codes = new ArrayList<>(masterCountries);
        if (codes.isEmpty()) {
            for (String code : Locale.getISOCountries()) {
                codes.add(code);
            }
        }
        String[] names = new String[codes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new Locale("", codes.get(i)).getDisplayCountry();
        }
        new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> setCountryForNameCode(codes.get(which))).show();
    }
}
