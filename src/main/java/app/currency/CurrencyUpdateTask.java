package app.currency;

import app.shopify.ProductHelper;

/**
 * Runs once the start picked a currency for the device's country (stored by AppSession): the
 * prices are asked for in that currency from here on, so the start can finish.
 */
public final class CurrencyUpdateTask implements Runnable {
    public final ProductHelper owner;
    public final String defaultCurrency;

    public CurrencyUpdateTask(ProductHelper owner, String defaultCurrency) {
        this.owner = owner;
        this.defaultCurrency = defaultCurrency;
    }

    @Override
    public void run() {
        owner.onStartupFinished();
    }
}
