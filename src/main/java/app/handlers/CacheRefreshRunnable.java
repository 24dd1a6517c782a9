/*
 * Builds a product list from Realm and then signals that search data is ready. The list holds only
 * the products whose ids are stored in the search settings when that id list has entries, and
 * every product otherwise. INSTANCE is one shared runnable that keeps no state of its own.
 */
package app.handlers;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;

import app.callback.RealmQueries;
import app.task.BootstrapTask;

import events.SearchFilterEvent;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class CacheRefreshRunnable implements Runnable {

    public static final CacheRefreshRunnable INSTANCE = new CacheRefreshRunnable();

    @Override
    public final void run() {
        // the queried list is not used any further
        List<Object> productList = new ArrayList<>();
        // getIds() is checked for null before size() is called, so a missing id list and an empty
        // one both take the findAll branch.
        if (RealmQueries.findSearchSettings(Realm.getDefaultInstance()).getIds() != null &&
                RealmQueries.findSearchSettings(Realm.getDefaultInstance()).getIds().size() > 0) {
            productList.addAll(RealmQueries.findAllByIds(Realm.getDefaultInstance(),
                    RealmQueries.findSearchSettings(Realm.getDefaultInstance()).getIds()));
        } else {
            productList.addAll(RealmQueries.findAll(Realm.getDefaultInstance()));
        }
        // A handler bound to the main looper runs BootstrapTask.searchEventTask on the UI thread
        // about 150 ms later, whatever thread runs this method. The SearchFilterEvent below is
        // posted at once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(BootstrapTask.searchEventTask, 150);
        // The flag is set before the event is posted, so a subscriber that reads it on delivery
        // already sees true.
        BelritoApplication.instance.searchDataReady = true;
        EventBus.getDefault().post(new SearchFilterEvent());
    }
}
