package app.model;

/**
 * Receives the language (and currency) picked in the language and currency screen.
 */
public interface LanguageCallback {
    void onCurrencySelected(CurrencyModel currency);

    /**
     * language is a language code such as "en".
     */
    void onLanguageSelected(String language);
}
