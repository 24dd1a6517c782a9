/*
 * Runs ProductHelper.fetchShopConfig for the owner held by the given InitialDataCallback, so that
 * callback must be non-null.
 */
package app.shopify;

public class InitialDataRefreshRunnable implements Runnable {
    public final InitialDataCallback callback;

    public InitialDataRefreshRunnable(InitialDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ProductHelper.fetchShopConfig(callback.owner);
    }
}
