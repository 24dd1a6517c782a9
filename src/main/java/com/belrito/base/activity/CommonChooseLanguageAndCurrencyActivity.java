package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belrito.BelritoApplication;

import java.util.ArrayList;

import app.model.AppSession;
import app.model.CurrencyModel;
import app.res.R;

/**
 * The language, currency and store settings: the choices are kept here until saved, and the
 * changes are handed back to the home screen (request 900).
 */
public class CommonChooseLanguageAndCurrencyActivity extends BelritoBaseActivity {

    public String selectedLanguageCode;
    public CurrencyModel selectedCurrency;
    public String selectedCurrencyCode;
    public String selectedStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_language_and_currency);
        selectedLanguageCode = AppSession.getLanguageCode();
        selectedCurrency = BelritoApplication.instance.getCurrency();
        selectedCurrencyCode = AppSession.getShopneyCurrencyCode();
        selectedStore = BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", null);

        ArrayList<String> languages = new ArrayList<>(BelritoApplication.instance.storeLanguages);
        if (selectedLanguageCode != null && !languages.contains(selectedLanguageCode)) {
            languages.add(0, selectedLanguageCode);
        }
        Spinner languageSpinner = findViewById(R.id.languageSpinner);
        languageSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, languages));
        languageSpinner.setSelection(Math.max(0, languages.indexOf(selectedLanguageCode)));
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLanguageCode = languages.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.closeButton).setOnClickListener(v -> onCloseClicked());
    }

    /** Leaves without saving. */
    public void onCloseClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
