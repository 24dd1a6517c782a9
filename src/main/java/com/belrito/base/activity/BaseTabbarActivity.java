package com.belrito.base.activity;

import app.model.AppSession;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.fragment.AllCollectionType1Fragment;
import com.belrito.base.fragment.AllCollectionType2Fragment;
import com.belrito.base.fragment.AllCollectionType3Fragment;
import com.belrito.base.fragment.AllCollectionType4Fragment;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.base.fragment.CommonMoreMenuFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import app.callback.RealmQueries;
import app.events.LoginEvent;
import app.job.DispatchTask;
import app.model.MenuItem;
import app.model.MenuTitle;
import app.res.R;
import io.realm.Realm;

/**
 * Base of the tab bar home screen: the menu entries from Realm, the page of an entry in the
 * container (R.id.container), the toolbar's title and logo. Subscribes the screen to the event
 * bus while it exists.
 */
public class BaseTabbarActivity extends ThemeBaseActivity {

    public BelritoTextView titleTextView;
    public ImageView logoImageView;
    /** The menu entries of the tab bar, in stored order. */
    public ArrayList<Object> menuItems = new ArrayList<>();
    /** Titles to restore on back. */
    public ArrayList<String> titleStack = new ArrayList<>();
    public Bundle extras;
    /** Whether the root page shows its title (else the logo). */
    public boolean titleVisibleOnRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        BelritoApplication.instance.refreshSession();
        // EventBus throws when a subscriber registers twice, so the check keeps a second
        // registration out.
        if (!EventBus.getDefault().isRegistered(this)) {
            // A failed registration is only logged; the screen then goes on without events.
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                Log.d("BaseTabbarActivity", "no event handlers: " + e.getMessage());
            }
        }
    }

    /** Opens the link the app was started with (an intent, AppsFlyer or a deferred app link), once, over the home screen. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String link = BelritoApplication.instance.deepLinkValue;
        // The link is cleared before it opens, so a later onPostCreate (for example, after
        // recreation) does not open it a second time.
        if (link != null) {
            BelritoApplication.instance.deepLinkValue = null;
            AppUtils.openDeepLink(this, link);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy(), so no event reaches a screen being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** After a log-in that a menu entry asked for (extras "from" = "order" or "MY_ACCOUNT", and its "menuId"): the entry opens. */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // "from" is non-null only when data is a Bundle, so the cast in the next lines holds.
        String from = event.data instanceof Bundle ? ((Bundle) event.data).getString("from") : null;
        if ("order".equals(from) || "MY_ACCOUNT".equals(from)) {
            MenuItem item = RealmQueries.getMenuItem(Realm.getDefaultInstance(), ((Bundle) event.data).getString("menuId"));
            if (item != null) {
                showMenuContent(item, null, false, null);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getCurrentActivity() {
        return this;
    }

    /** A web page's file upload (request 100) was started by this screen: its pages get the result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 is passed on, and it goes to every page in the fragment manager.
        if (requestCode == 100) {
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Loads the entries under the parent menu id (null: the top-level entries) into menuItems. */
    public void loadMenuItems(Object parentMenuId) {
        // Any id type is compared by its string form.
        String parent = parentMenuId == null ? null : parentMenuId.toString();
        menuItems.clear();
        for (MenuItem item : RealmQueries.getMenuItems(Realm.getDefaultInstance())) {
            String itemParent = item.getParentMenuId();
            // A null parent matches entries whose parent id is null or empty. A parent "5" matches
            // only entries whose parent id is exactly "5".
            if (parent == null ? TextUtils.isEmpty(itemParent) : parent.equals(itemParent)) {
                menuItems.add(item);
            }
        }
    }

    /**
     * Shows the page of a menu entry: LOGOUT_MENU logs out, GROUP its entries, MORE_TAB the More page, MY_ORDER the
     * orders and MY_ACCOUNT the account (or the login), product lists (CATEGORY, ALL_PRODUCT, FAVORITES, RECENTLY_VIEWED)
     * the theme's list with the arguments "from" (the type), "menuId", "menuName", "categoryId"
     * (the collection id),
     * other types their common page (e.g. SHOWCASE -> CommonShowcaseFragment). A Bundle as
     * arguments is added to the page's. A null order makes it the root page.
     */
    public void showMenuContent(Object entry, Object arguments, boolean isCloseKeyboard, Short order) {
        if (entry instanceof MenuTitle && "LOGOUT_MENU".equals(((MenuTitle) entry).type)) {
            // Log-out: the customer is forgotten and the first entry shows again.
            AppUtils.clearUserSession();
            // The identity check keeps this from calling itself forever when the first entry is
            // the log-out entry.
            if (!menuItems.isEmpty() && menuItems.get(0) != entry) {
                showMenuContent(menuItems.get(0), null, isCloseKeyboard, null);
            }
            return;
        }
        // Only a MenuItem has a page. Other entries are logged and ignored.
        if (!(entry instanceof MenuItem)) {
            Log.w("BaseTabbarActivity", "no page for " + entry);
            return;
        }
        MenuItem item = (MenuItem) entry;
        // A switch on a null String throws NullPointerException. An absent type becomes "" and
        // falls to default.
        String type = item.getMenuType() == null ? "" : item.getMenuType();
        if (isCloseKeyboard) {
            hideKeyboard();
        }
        Fragment fragment;
        switch (type) {
            case "GROUP":
                CommonGroupMenuFragment group = new CommonGroupMenuFragment();
                group.menuId = item.getMenuId();
                fragment = group;
                break;
            case "MORE_TAB":
                fragment = new CommonMoreMenuFragment();
                break;
            case "MY_ORDER":
                // Orders are handled by DispatchTask. Nothing is replaced here.
                new DispatchTask(this, true, item, this, order).run();
                return;
            case "LOYALTY":
                // The config's loyalty integration picks the programme: Smile.io, else LoyaltyLion.
                fragment = "smile".equals(AppSession.getConfigValue("loyalty", "provider"))
                        ? new SmileIOFragment() : new LoyaltyLionFragment();
                break;
            case "SHOPNEY_MESSAGE":
                MessageScreenActivity.open(this);
                return;
            case "LANGUAGE_CURRENCY":
                // The chooser is started with request 900.
                startActivityForResult(new Intent(this, CommonChooseLanguageAndCurrencyActivity.class), 900);
                return;
            // Logged in, this case has no break and falls through to default, so the account gets
            // the common page with "profile" as its key.
            case "MY_ACCOUNT":
                // Logged out, the account asks for the log-in first (as MY_ORDER does); then the
                // account page below.
                if (!BelritoApplication.instance.isLoggedIn) {
                    startActivity(new Intent(this, CommonLoginActivity.class).putExtra("from", type).putExtra("menuId", item.getMenuId()));
                    return;
                }
            default:
                Bundle args = new Bundle();
                args.putString("from", type);
                args.putString("menuId", item.getMenuId());
                args.putString("menuName", item.getTitle());
                args.putString("categoryId", item.getCollectionId());
                args.putString("url", item.getUrl());
                // The caller's arguments are added last, so they override the entry's own keys of
                // the same name.
                if (arguments instanceof Bundle) {
                    args.putAll((Bundle) arguments);
                }
                // All four list types share the "category" page and differ only by "from".
                boolean list = type.equals("CATEGORY") || type.equals("ALL_PRODUCT")
                        || type.equals("FAVORITES") || type.equals("RECENTLY_VIEWED");
                if (type.equals("ALL_COLLECTION")) {
                    int layout = RealmQueries.getThemeConfig(Realm.getDefaultInstance()).getAllCollectionType();
                    // Layouts 2, 3 and 4 pick their own page. Any other value, 0 included, gets
                    // type 1.
                    fragment = layout == 2 ? new AllCollectionType2Fragment() : layout == 3 ? new AllCollectionType3Fragment()
                            : layout == 4 ? new AllCollectionType4Fragment() : new AllCollectionType1Fragment();
                    fragment.setArguments(args);
                } else {
                    fragment = AppUtils.createFragment(list ? "category" : pageKey(type), list, this, args);
                }
        }
        if (fragment == null) {
            Log.w("BaseTabbarActivity", "no page for menu type " + type);
            return;
        }
        // The page is tagged with the entry's menu id, and order passes on unchanged.
        replaceFragment(R.id.container, this, fragment, item.getMenuId(), order);
    }

    /** MY_ACCOUNT -> "profile", other types in camel case (ALL_COLLECTION -> "allCollection"). */
    private static String pageKey(String type) {
        if (type.equals("MY_ACCOUNT")) {
            return "profile";
        }
        StringBuilder key = new StringBuilder();
        // The first part stays lower case and each later part is capitalized. "RECENTLY_VIEWED"
        // gives "recentlyViewed". With a leading underscore, "_URL" gives "url", because the empty
        // first part leaves the key empty. Empty parts add nothing.
        for (String part : type.toLowerCase().split("_")) {
            key.append(key.length() == 0 || part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return key.toString();
    }

    /** Toolbar for the first entry: its title, shown unless the entry shows the logo. */
    public void prepareLayout() {
        // Reset first, so with no entries the logo shows.
        titleVisibleOnRoot = false;
        if (!menuItems.isEmpty() && menuItems.get(0) instanceof MenuItem) {
            MenuItem first = (MenuItem) menuItems.get(0);
            // String.valueOf turns a null type into "null", so an entry without a type shows its
            // title.
            String type = String.valueOf(first.getMenuType());
            titleTextView.setText(first.getTitle());
            // SHOWCASE, URL, LOYALTY and MORE_TAB show the logo instead of the title.
            titleVisibleOnRoot = !(type.equals("SHOWCASE") || type.equals("URL") || type.equals("LOYALTY")
                    || type.equals("MORE_TAB"));
        }
        titleTextView.setVisibility(titleVisibleOnRoot ? View.VISIBLE : View.GONE);
        logoImageView.setVisibility(titleVisibleOnRoot ? View.GONE : View.VISIBLE);
    }

    /** The tab bar is shown when there are entries. */
    public void prepareTabbar() {
        View tabbar = findViewById(R.id.tabBar);
        // A layout without R.id.tabBar has nothing to show or hide.
        if (tabbar != null) {
            tabbar.setVisibility(menuItems.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void replaceFragment(int containerId, Activity activity, Fragment fragment, String tag, Short order) {
        showFragment(containerId, activity, fragment, tag, order);
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token and no keyboard to hide.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
