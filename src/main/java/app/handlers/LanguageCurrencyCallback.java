/*
 * Receives a currency choice from a currency listener and stores it on the language and currency
 * screen as selectedCurrency; failures are ignored.
 */
package app.handlers;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;

import app.model.CurrencyListener;
import app.model.CurrencyModel;

public class LanguageCurrencyCallback implements CurrencyListener {

    public final CommonChooseLanguageAndCurrencyActivity activity;
    // Constructor
    public LanguageCurrencyCallback(CommonChooseLanguageAndCurrencyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCurrencySelected(CurrencyModel currencyModel) {
        // LanguageCurrencySaveListener reads this value when the app-level multi-currency setting
        // is enabled.
        activity.selectedCurrency = currencyModel;
    }

    @Override
    public void onFailure(String error) {
        // DO Nothings
    }
}
