/*
 * Builds a plain-text share from the product that the detail activity holds at click time and
 * hands it to the system chooser. The store settings read from the default Realm supply the domain
 * that turns the product's handle into a page link.
 */
package detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.callback.RealmQueries;
import app.model.Product;
import io.realm.Realm;
import store.StoreSettings;

/** Shares the shown product: its title and its page on the store's website. */
public final class ShareClickListener implements View.OnClickListener {
    private final Theme1ProductDetailActivity activity;

    public ShareClickListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Product product = activity.product;
        if (product == null) {
            // With no product loaded yet, the click does nothing.
            return;
        }
        StoreSettings store = RealmQueries.getStoreSettings(Realm.getDefaultInstance());
        // A null title becomes empty text. The link is added on a second line only when store
        // settings exist and both the domain and the handle are non-empty; otherwise only the
        // title is shared.
        String text = product.getTitle() == null ? "" : product.getTitle();
        if (store != null && !TextUtils.isEmpty(store.getShopDomain()) && !TextUtils.isEmpty(product.getHandle())) {
            text = text + "\nhttps://" + store.getShopDomain() + "/products/" + product.getHandle();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, product.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The subject and the chooser title both use the raw title, which may be null.
        activity.startActivity(Intent.createChooser(send, product.getTitle()));
    }
}
