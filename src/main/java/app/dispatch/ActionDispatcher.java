/*
 * Bundles several unrelated callback interfaces into one class, with shared static instances told
 * apart by a kind number. Only onResult reads kind; the extractor, bundle, activity and
 * image-query methods act the same for every instance.
 */
package app.dispatch;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import extractors.ExtractorProvider;
import extractors.ExtractorProviderDefaults;
import app.shopify.ResponseCallback;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.service.FirebaseMessageService;
import com.uxcam.internals.hp;
import com.uxcam.internals.ht;

import java.util.Map;

public final class ActionDispatcher implements AppContextProvider.Listener,
        Bundleable.Creator,
        ExtractorProvider,
        com.google.crypto.tink.internal.l_2.a_2,
        ResponseCallback,
        com.shopify.buy3.Storefront.ImageQueryDefinition,
        hp.aa_2 {
    /**
     * The kinds used are 0, 1, 3, 4, 5, 13, 14 and 18; in onResult only kind 5 takes its own
     * branch.
     */
    public static final ActionDispatcher ACTIVITY_HOOK = new ActionDispatcher(0);
    public static final ActionDispatcher PLAYER_HOOK = new ActionDispatcher(1);

    public static final ActionDispatcher EXTRACTOR_HOOK = new ActionDispatcher(3);

    public static final ActionDispatcher LAYOUT_HOOK = new ActionDispatcher(4);

    public static final ActionDispatcher LOGIN_HOOK = new ActionDispatcher(5);

    public static final ActionDispatcher SHOP_HOOK = new ActionDispatcher(13);

    public static final ActionDispatcher REVIEW_HOOK = new ActionDispatcher(14);

    public static final ActionDispatcher NOTIFY_HOOK = new ActionDispatcher(18);

    @Override
    public void a(Activity activity) {
        ht.a(activity);
    }

    public final int kind;

    /**
     * kind is stored once and only onResult reads it.
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        // Reads a static field, which forces that class to initialise.
        switch (kind) {
            case 5:
                int loginRequestCode = CommonLoginActivity.loginRequestCode;
                break;
            default:
                int serviceCode = FirebaseMessageService.serviceCode;
                break;
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Every instance returns the same default extractor set.
        return ExtractorProviderDefaults.newExtractors();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Rebuilds an ExoPlaybackException from the bundle through that class's own creator.
        return ExoPlaybackException.CREATOR.fromBundle(bundle);
    }

    @Override
    public Extractor[] createExtractorsForUri(Uri uri, Map map) {
        // Passes this instance on as the provider together with the uri and map.
        return ExtractorProviderDefaults.createExtractorsForUri(this, uri, map);
    }

    @Override
    public void h(com.shopify.buy3.Storefront.ImageQuery writer) {
        writer.d();
        // The query is given the field name "id" after d() is called on it.
        writer.b("id");
    }
}
