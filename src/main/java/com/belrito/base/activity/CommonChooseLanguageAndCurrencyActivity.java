/*
 * Lets the user pick a language, a currency and a store, holding each choice in the public
 * selected fields, which start from the session, the application and its preferences. The language
 * list first comes from the application's store languages and is replaced when onDataLoaded gets a
 * list. The currency spinner appears only with multi-currency. The store choice comes back from
 * the store list screen under request 901. Saving and closing are handed to
 * LanguageCurrencySaveListener, and onCloseClicked cancels.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.List;

import app.handlers.LanguageCurrencySaveListener;
import app.handlers.LanguageSelectionListener;
import app.model.AppSession;
import app.model.CurrencyCountryGroup;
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
    private final ArrayList<String> languages = new ArrayList<>();
    private ArrayAdapter<String> languageAdapter;
    private Spinner languageSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_language_and_currency);
        selectedLanguageCode = AppSession.getLanguageCode();
        selectedCurrency = BelritoApplication.instance.getCurrency();
        selectedCurrencyCode = AppSession.getShopneyCurrencyCode();
        selectedStore = BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", null);

        // The adapter is backed by the languages list itself, so showLanguages changes that list
        // in place and then notifies the adapter.
        languageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, languages);
        languageSpinner = findViewById(R.id.languageSpinner);
        languageSpinner.setAdapter(languageAdapter);
        showLanguages(BelritoApplication.instance.storeLanguages);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same languages list the adapter shows; handling the
                // choice is left to LanguageSelectionListener.
                new LanguageSelectionListener(CommonChooseLanguageAndCurrencyActivity.this).onLanguageSelected(languages.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showCurrencies();
        findViewById(R.id.storeButton).setOnClickListener(
                v -> startActivityForResult(new Intent(this, CommonMultiStoreListActivity.class), 901));
        findViewById(R.id.closeButton).setOnClickListener(new LanguageCurrencySaveListener(this, 0));
        findViewById(R.id.saveButton).setOnClickListener(new LanguageCurrencySaveListener(this, 1));
    }

    /** The loaded choices: values[0] the store's language codes (a list of strings). */
    public void onDataLoaded(Object[] values) {
        // Anything but a non-empty array with a list first leaves the languages as they are; null
        // codes are dropped and the rest turned into strings.
        if (values != null && values.length > 0 && values[0] instanceof List) {
            ArrayList<String> codes = new ArrayList<>();
            for (Object code : (List<?>) values[0]) {
                if (code != null) {
                    codes.add(code.toString());
                }
            }
            showLanguages(codes);
        }
    }

    private void showLanguages(List<String> codes) {
        languages.clear();
        languages.addAll(codes);
        // The current language stays choosable even if the store does not list it, placed first:
        // store codes en, de with fr selected give fr, en, de.
        if (selectedLanguageCode != null && !languages.contains(selectedLanguageCode)) {
            languages.add(0, selectedLanguageCode);
        }
        languageAdapter.notifyDataSetChanged();
        // indexOf gives -1 when the selected code is null, so the first entry is selected then.
        languageSpinner.setSelection(Math.max(0, languages.indexOf(selectedLanguageCode)));
    }

    /** With the store's multi-currency: its default currency and those of its currency groups. */
    private void showCurrencies() {
        Spinner currencySpinner = findViewById(R.id.currencySpinner);
        // Without multi-currency the spinner is hidden and selectedCurrencyCode keeps the
        // session's code.
        if (!AppSession.isMultiCurrencyEnabled()) {
            currencySpinner.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> codes = new ArrayList<>();
        // The default currency comes first, then each group's currency once: default EUR with
        // groups USD, EUR, GBP gives EUR, USD, GBP.
        codes.add(AppSession.getDefaultCurrencyCode());
        for (CurrencyCountryGroup group : AppSession.getCurrencyGroups()) {
            if (!codes.contains(group.getCurrency())) {
                codes.add(group.getCurrency());
            }
        }
        currencySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, codes));
        // A selected code missing from the list falls back to the first entry, the default
        // currency.
        currencySpinner.setSelection(Math.max(0, codes.indexOf(selectedCurrencyCode)));
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the code changes here; selectedCurrency keeps the value read in onCreate.
                selectedCurrencyCode = codes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data keeps the earlier store choice.
        if (requestCode == 901 && resultCode == RESULT_OK && data != null) {
            selectedStore = data.getStringExtra("multiStoreSelectedStore");
        }
    }

    /** Leaves without saving. */
    public void onCloseClicked() {
        // Cancelled, so the caller gets no changes, and the choices held in the fields end with
        // the screen.
        setResult(RESULT_CANCELED);
        finish();
    }
}
