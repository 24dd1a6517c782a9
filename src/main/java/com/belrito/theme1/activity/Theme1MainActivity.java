/*
 * Runs the drawer home screen. onCreate binds the drawer, the side list and the two containers,
 * wires the toolbar buttons and then calls refreshScreen, which loads the menu entries, prepares
 * the layout and runs ViewActionRunnable. Side-list taps go through selectPage to selectEntry, and
 * tab bar sub-entries reach selectEntry through NavBarClickedEvent. selectEntry either toggles a
 * group or shows the entry's page in the main container, hides the sub-page container and closes
 * the drawer. Back presses work through the drawer, the sub-page, the fragment back stack and then
 * exit, in that order.
 */
package com.belrito.theme1.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.util.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.RealmQueries;
import app.callback2.CallbackDispatcher;
import app.menu.MenuAdapter;
import app.model.MenuItem;
import app.model.MenuTitle;
import app.res.R;
import app.shopify.ActionRunnable;
import app.shopify.ProductHelper;
import app.shopify.ViewActionRunnable;
import app.ui.listeners.DetailClickListener;
import app.ui.listeners.NavClickListener;
import events.NavBarClickedEvent;
import events.RefreshTabbarEvent;
import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The drawer home screen: the menu entries in a side list, the page of the selected entry in the
 * main container, pages opened over it in the sub-page container.
 */
@ActivityFunction
public class Theme1MainActivity extends BaseTabbarActivity {

    /** Index of the menu entry the screen opens with. */
    public static int startIndex = 0;

    public DrawerLayout drawerLayout;
    public ListView menuListView;
    public MenuAdapter menuAdapter;
    /**
     * selectEntry makes mainContainer visible and subPageContainer gone, and onBackPressed reads
     * the sub-page's visibility to decide what back does.
     */
    public View mainContainer;
    public View subPageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before refreshScreen loads the menu below; the RefreshTabbarEvent
        // handler clears it the same way.
        BelritoApplication.instance.menuRefreshPending = false;
        setContentView(R.layout.activity_main_theme1);
        ThemeBaseActivity.stackCount = 0;

        drawerLayout = findViewById(R.id.drawerLayout);
        menuListView = findViewById(R.id.menuListView);
        mainContainer = findViewById(R.id.container);
        subPageContainer = findViewById(R.id.subPageContainer);
        // titleTextView and logoImageView are inherited fields; selectEntry later writes an
        // entry's title into titleTextView.
        titleTextView = findViewById(R.id.titleTv);
        logoImageView = findViewById(R.id.compIv);

        findViewById(R.id.menu_button).setOnClickListener(new DetailClickListener(this));
        findViewById(R.id.search_button).setOnClickListener(new NavClickListener(this));
        findViewById(R.id.cart_button).setOnClickListener(v -> {
            // The basket screen's class is resolved at runtime; when it resolves to null, the tap
            // does nothing.
            Class<?> basket = AppUtils.getActivityClass("basket", false);
            if (basket != null) {
                startActivity(new Intent(this, basket));
            }
        });
        // The tapped position indexes menuItems directly, and selectPage ignores positions outside
        // the list.
        menuListView.setOnItemClickListener((parent, view, position, id) -> selectPage(position));

        AppUtils.configureActivity(this);
        // This runs last, after the views and listeners are bound, because refreshScreen and
        // selectEntry use them.
        refreshScreen();
    }

    /** Reloads the menu entries into the side list and opens the first one. */
    public void refreshScreen() {
        // menuItems is filled by the inherited loadMenuItems; with no entries, neither the layout
        // is prepared nor the action run.
        loadMenuItems(null);
        if (menuItems.isEmpty()) {
            return;
        }
        prepareLayout();
        new ViewActionRunnable(this).run();
    }

    /**
     * Opens the entry at index: a group expands or collapses its children in the side list, any
     * other entry shows its page in the main container and closes the drawer.
     */
    public void selectPage(int index) {
        // The bounds check covers onBackPressed too, which passes startIndex through here; with 3
        // entries, an index of 3 or -1 is ignored.
        if (index >= 0 && index < menuItems.size()) {
            selectEntry(menuItems.get(index));
        }
    }

    /** Opens a side-menu entry as selectPage does (a group's sub-entry too). */
    public void selectEntry(Object entry) {
        // A null entry, such as an id that RealmQueries.getMenuItem did not find, fails
        // instanceof, and an invalidated Realm object fails isValid; both fall through to the
        // silent return.
        if (entry instanceof MenuItem && RealmObject.isValid((MenuItem) entry)) {
            MenuItem item = (MenuItem) entry;
            if ("GROUP".equals(item.getMenuType())) {
                // This is a toggle: remove returns true when the id was expanded, which collapses
                // the group, and otherwise the id is added. Groups return early, so the drawer
                // stays open and the containers stay unchanged.
                if (!menuAdapter.expandedGroups.remove(item.getMenuId())) {
                    menuAdapter.expandedGroups.add(item.getMenuId());
                }
                menuAdapter.notifyDataSetChanged();
                return;
            }
            // expandedId marks the opened entry in the adapter, and notifyDataSetChanged redraws
            // the list with it.
            menuAdapter.expandedId = item.getMenuId();
            menuAdapter.notifyDataSetChanged();
            showMenuContent(item, null, true, null);
            // The bar title changes only for a non-empty title; otherwise the previous title
            // stays.
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleTextView.setText(item.getTitle());
            }
        } else if (entry instanceof MenuTitle && "LOGOUT_MENU".equals(((MenuTitle) entry).type)) {
            showMenuContent(entry, null, true, null);
        } else {
            // Any other entry changes nothing, and the drawer stays open.
            return;
        }
        mainContainer.setVisibility(View.VISIBLE);
        subPageContainer.setVisibility(View.GONE);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 900: back from the language, currency and store settings.
        if (requestCode != 900 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A language or store change is checked first, so when both a language and a currency come
        // back, the app restarts and no collections are fetched.
        if (!TextUtils.isEmpty(data.getStringExtra("languageCode"))
                || !TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore"))) {
            AppUtils.restartApp(this);
        } else if (!TextUtils.isEmpty(data.getStringExtra("shopneyMCSelectedCurrencyCode"))) {
            // For a currency change alone, a progress dialog is shown and the collections are
            // fetched again; the dialog is handed to CallbackDispatcher.
            AlertDialog dialog = AppUtils.createProgressDialog(this);
            dialog.show();
            ProductHelper.fetchCollections(new CallbackDispatcher(this, dialog));
        }
    }

    /** A group's sub-entry tapped in the side menu (ItemClickListener). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavBarClickedEvent event) {
        // The entry is looked up by menuId in the default Realm; selectEntry ignores a missing or
        // invalid result.
        selectEntry(RealmQueries.getMenuItem(Realm.getDefaultInstance(), event.menuId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTabbarEvent event) {
        BelritoApplication.instance.menuRefreshPending = false;
        // The subscriber already runs on the main thread, so runOnUiThread runs ActionRunnable at
        // once rather than queueing it.
        runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (subPageContainer.getVisibility() == View.VISIBLE) {
            // Back from a sub-page reopens the start entry; the sub-page is hidden only when that
            // entry is a page or the logout entry, since a group only toggles.
            selectPage(startIndex);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // With no drawer, no sub-page and no back stack left, back leaves the app.
            AppUtils.exitApp(this);
        }
    }
}
