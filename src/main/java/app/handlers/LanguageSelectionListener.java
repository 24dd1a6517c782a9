/*
 * Records the language picked on the language-and-currency screen in the activity's
 * selectedLanguageCode field and ignores currency picks.
 */
package app.handlers;

import app.model.CurrencyModel;
import app.model.LanguageCallback;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;

public class LanguageSelectionListener implements LanguageCallback {
    public final CommonChooseLanguageAndCurrencyActivity activity;

    public LanguageSelectionListener(final CommonChooseLanguageAndCurrencyActivity activity) {
        this.activity = activity;
    }

    /**
     * A currency pick changes nothing through this listener.
     */
    @Override
    public void onCurrencySelected(CurrencyModel curr) {
    }

    @Override
    public void onLanguageSelected(String lang) {
        // Stored as given, and a later pick overwrites it.
        activity.selectedLanguageCode = lang;
    }
}
