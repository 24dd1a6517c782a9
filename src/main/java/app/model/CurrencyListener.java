package app.model;

/**
 * Receives the currency picked in the language and currency screen.
 */
public interface CurrencyListener {
    void onCurrencySelected(CurrencyModel currency);

    /**
     * error carries a message for display, not an exception.
     */
    void onFailure(String error);
}
