/*
 * Runs the main tabbed screen: it builds the header (title, logo, back, chat and cart buttons),
 * loads the menu entries into the tab bar and opens the first one. Menu selections from the tab
 * bar, nav-bar events and the tab-reset event all go through openMenuItem. That method swaps the
 * fragment in the container and syncs the tab highlight, the title or logo and the back button.
 * The shared titleStack gets the current title pushed by the title events and popped in
 * onBackPressed, while titleVisibleOnRoot decides what the root shows. A reload of the menu either
 * happens at once through RefreshTabbarEvent or waits for onResume through the application's
 * menuRefreshPending flag.
 */
package com.belrito.theme1.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.shopify.ProductHelper;

import app.callback.AlertDialogHelper;
import app.callback.RealmQueries;

import app.shopify.ShippingLineMutation;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.base.fragment.CommonMoreMenuFragment;
import com.belrito.base.model.FontType;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ConfigManager;
import com.belrito.base.view.ShopneyTabbar;

import app.productdetail.listener.ChatButtonClickListener;

import app.res.R;


import bundles.BundleBuilder;

import io.realm.RealmObject;
import io.realm.Realm;

import java.util.ArrayList;

import app.fonts.SpacedFontStyler;

import app.callback2.CallbackDispatcher;

import app.ui.listeners.FilterActionClickListener;
import app.ui.listeners.NavClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import app.model.MenuItem;
import app.model.AppSession;
import app.model.MenuTitle;

import events.TabbarClickedEvent;
import events.NavBarClickedEvent;
import events.MainTitleEvent;
import events.RefreshTabbarEvent;
import events.RefreshCurrencyEvent;
import events.ShowBackButtonEvent;

import cart.CartBarClickedEvent;

@ActivityFunction
public class Theme1MainTabbarActivity extends BaseTabbarActivity {

    /**
     * Index into menuItems that TabbarClickedEvent reopens, so the first menu entry acts as the
     * home tab.
     */
    public static final int defaultTab = 0;
    public ShopneyTabbar tabbar;
    public FrameLayout cartButtonLayout;
    public FrameLayout chatButtonLayout;
    public FrameLayout backButtonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Menus are loaded fresh below, so a pending refresh is cleared here to stop onResume from
        // loading them a second time.
        BelritoApplication.instance.menuRefreshPending = false;
        setContentView(R.layout.activity_main_tabbar_theme1);

        new AlertDialogHelper(getContext()).showRatingDialog();

        // Resets the shared static counter on ThemeBaseActivity each time this screen is created.
        ThemeBaseActivity.stackCount = 0;

        this.tabbar = findViewById(R.id.tabBar);
        titleTextView = findViewById(R.id.titleTv);
        SpacedFontStyler.applyFont(FontType.MEDIUM, getContext(), titleTextView, getContext(), 0.075F);

        logoImageView = findViewById(R.id.compIv);

        View menuButton = findViewById(R.id.menu_button);
        menuButton.setVisibility(View.GONE);

        backButtonLayout = findViewById(R.id.backBtn);
        backButtonLayout.setOnClickListener(new FilterActionClickListener(this));

        chatButtonLayout = findViewById(R.id.chat_button);
        // The chat button shows only when the app config read from the default Realm enables chat;
        // its click listener is attached either way.
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isChatEnabled()) {
            chatButtonLayout.setVisibility(View.VISIBLE);
        } else {
            chatButtonLayout.setVisibility(View.GONE);
        }
        cartButtonLayout = findViewById(R.id.cart_button);
        cartButtonLayout.setOnClickListener(new NavClickListener(this));

        chatButtonLayout.setOnClickListener(new ChatButtonClickListener(this));

        // Must exist before any title event or back press, since both push onto or pop from this
        // list.
        this.titleStack = new ArrayList<>();

        AppUtils.configureActivity(getContext());
        // loadMenuItems fills menuItems; the first entry is shown only when the list is non-empty,
        // with no stack count.
        loadMenuItems(null);

        if (this.menuItems != null && !this.menuItems.isEmpty()) {
            showMenuContent(this.menuItems.get(0), null, false, null);
        }

        prepareLayout();

        // When launched with "from" set to "review", the order fragment is put in the container
        // under the "orderMenu" tag and the back button is shown.
        if (this.extras != null) {
            String from = this.extras.getString("from");
            if (from != null && from.equals("review")) {
                BundleBuilder bundleBuilder = BundleBuilder.create();
                bundleBuilder.values.put("from", from);
                replaceFragment(R.id.container, this, AppUtils.getFragment("order", false, this, bundleBuilder.build()), "orderMenu", (short) 0);

                MenuItem menuItem = null;
                // Skips non-MenuItem entries such as MenuTitle and stops at the first valid
                // MY_ORDER item, taking its title; if none matches, the title and logo stay as
                // they were.
                for (Object entry : this.menuItems) {
                    if (entry instanceof MenuItem) {
                        menuItem = (MenuItem) entry;
                    } else {
                        continue;
                    }
                    if (menuItem.getMenuType().equals("MY_ORDER") && RealmObject.isValid(menuItem)) {
                        titleTextView.setVisibility(View.VISIBLE);
                        logoImageView.setVisibility(View.GONE);
                        titleTextView.setText(menuItem.getTitle());
                        break;
                    }
                }
                setBackButtonVisible(true);
            }
        }

        prepareTabbar();

        // The adapter gets the same list that was used to open the first entry, so tab positions
        // match menuItems indices.
        tabbar.setAdapter(this.menuItems);
        tabbar.onTabClickListener = new ShippingLineMutation(this);
    }

    public final void setBackButtonVisible(boolean isVisible) {
        if (isVisible) {
            backButtonLayout.setVisibility(View.VISIBLE);
        } else {
            backButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 900 is handled. The branches are checked in order and the
        // first match wins. For example, a result that has both a languageCode and a currencyCode
        // only restarts the app through the first branch, without clearing the currency.
        if (requestCode == 900) {
            if (resultCode == RESULT_OK) {
                if (data != null && (!TextUtils.isEmpty(data.getStringExtra("languageCode"))
                                || !TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore")))) {
                    if (!TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore"))) {
                        // A store change resets the selection and syncs menus before the restart;
                        // a language-only change restarts straight away.
                        AppUtils.resetStoreSelection();
                        RealmQueries.syncMenus(Realm.getDefaultInstance(), getContext(), false, false);
                    }
                    AppUtils.restartApp(this);
                } else if (AppUtils.isCurrencyConverterEnabled() && data != null && data.getSerializableExtra("currencyCode") != null) {
                    BelritoApplication.instance.setCurrency(null);
                    AppUtils.clearCurrency();
                    AppUtils.restartApp(this);
                } else if (AppSession.isMultiCurrencyEnabled() && data != null && !TextUtils.isEmpty(data.getStringExtra("shopneyMCSelectedCurrencyCode"))) {
                    // The progress dialog is handed to CallbackDispatcher along with the
                    // collections fetch, so it stays on screen while the fetch runs.
                    final AlertDialog dialog = AppUtils.createProgressDialog(this);
                    dialog.show();
                    ProductHelper.fetchCollections(new CallbackDispatcher(this, dialog));
                }
            }
        }
    }

    /**
     * Only MenuItem entries that are valid Realm objects open. A subIndex outside the sub-menu list falls
     * back to the parent item. Among MenuTitle entries, only LOGOUT_MENU does anything. The index
     * is not bounds-checked.
     */
    public void selectMenuItemAt(int index, @Nullable Integer subIndex, boolean isCloseKeyboard, @Nullable Short stackCount) {
        if (this.menuItems.get(index) instanceof MenuItem) {
            MenuItem item = (MenuItem) this.menuItems.get(index);
            if (RealmObject.isValid(item)) {
                if (subIndex != null
                        && item.getSubMenus() != null
                        && item.getSubMenus().size() > subIndex) {
                    openMenuItem(item.getSubMenus().get(subIndex), isCloseKeyboard, stackCount);
                } else {
                    openMenuItem(item, isCloseKeyboard, stackCount);
                }
            }
        } else if (this.menuItems.get(index) instanceof MenuTitle) {
            MenuTitle menuTitle = (MenuTitle) this.menuItems.get(index);
            if (menuTitle.type.equals("LOGOUT_MENU")) {
                showMenuContent(this.menuItems.get(index), null, isCloseKeyboard, null);
            }
        }
    }

    /**
     * Works in two stages: first it picks the content (MORE_TAB builds the more-menu fragment,
     * GROUP waits for the second stage, and any other type goes to showMenuContent), then it
     * adjusts the header and the tab bar by type. For root items, isCloseKeyboard also sets
     * whether the back button shows and stops the tab from being highlighted.
     */
    public final void openMenuItem(MenuItem item, boolean isCloseKeyboard, @Nullable Short stackCount) {
        // Only items with a title are recorded in ConfigManager.
        if (!TextUtils.isEmpty(item.getTitle())) {
            ConfigManager.getInstance().recordMenuItem(item);
        }

        String menuType = item.getMenuType();
        // The more-menu fragment gets an empty argument bundle, and the tab bar highlights the
        // fixed MORE_TAB_ID instead of this item's id.
        if (menuType.equals("MORE_TAB")) {
            setBackButtonVisible(false);
            Bundle bundle = new Bundle();
            Fragment fragment = new CommonMoreMenuFragment();
            fragment.setArguments(bundle);

            replaceFragment(R.id.container, this, fragment, null, stackCount);

            tabbar.selectedMenuId = ShopneyTabbar.MORE_TAB_ID;
            tabbar.refresh();
            titleTextView.setVisibility(View.GONE);
            logoImageView.setVisibility(View.VISIBLE);

            titleVisibleOnRoot = false;
        } else if (!menuType.equals("GROUP")) {
            showMenuContent(item, null, isCloseKeyboard, stackCount);
        }

        if (menuType.equals("SHOWCASE") || menuType.equals("URL")
                || menuType.equals("LOYALTY")) {
            // A root item (empty parent id) highlights its own tab unless isCloseKeyboard is true;
            // a child item clears the highlight with an empty id so no tab looks selected.
            if (TextUtils.isEmpty(item.getParentMenuId())) {
                setBackButtonVisible(isCloseKeyboard);
                if (!isCloseKeyboard) {
                    tabbar.selectedMenuId = item.getMenuId();
                    tabbar.refresh();
                }
            } else {
                tabbar.selectedMenuId = "";
                tabbar.refresh();
            }

            // These content types show the logo, and titleVisibleOnRoot is set to false so a later
            // back press to the root shows the logo again.
            titleTextView.setVisibility(View.GONE);
            logoImageView.setVisibility(View.VISIBLE);
            titleVisibleOnRoot = false;

        } else if (menuType.equals("BASKET") || menuType.equals("MY_ORDER") || menuType.equals("MY_ACCOUNT")
                || menuType.equals("GROUP") || menuType.equals("SHOPNEY_MESSAGE") || menuType.equals("SEARCH")) {
            // MY_ACCOUNT and MY_ORDER update the header only when the user is logged in. BASKET,
            // SHOPNEY_MESSAGE, SEARCH and logged-out account or order items match no inner case,
            // so only the showMenuContent call above affects them.
            if (menuType.equals("MY_ACCOUNT") && BelritoApplication.instance.isLoggedIn) {
                if (TextUtils.isEmpty(item.getParentMenuId())) {
                    setBackButtonVisible(isCloseKeyboard);
                    if (!isCloseKeyboard) {
                        tabbar.selectedMenuId = item.getMenuId();
                        tabbar.refresh();
                    }
                } else {
                    tabbar.selectedMenuId = "";
                    tabbar.refresh();
                }

                titleTextView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.GONE);
                titleTextView.setText(item.getTitle());
            } else if (menuType.equals("MY_ORDER") && BelritoApplication.instance.isLoggedIn) {
                if (TextUtils.isEmpty(item.getParentMenuId())) {
                    setBackButtonVisible(isCloseKeyboard);
                    if (!isCloseKeyboard) {
                        tabbar.selectedMenuId = item.getMenuId();
                        tabbar.refresh();
                    }
                } else {
                    tabbar.selectedMenuId = "";
                    tabbar.refresh();
                }

                titleTextView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.GONE);
                titleTextView.setText(item.getTitle());
            } else if (menuType.equals("GROUP")) {
                // The group fragment gets its menu id through a field, not through arguments. It
                // always highlights its own tab whatever its parent, and it replaces the container
                // with no stack count.
                String menuId = item.getMenuId();

                Bundle bundle = new Bundle();
                CommonGroupMenuFragment fragment = new CommonGroupMenuFragment();
                fragment.menuId = menuId;
                fragment.setArguments(bundle);

                tabbar.selectedMenuId = item.getMenuId();
                tabbar.refresh();

                titleTextView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.GONE);
                titleTextView.setText(item.getTitle());

                replaceFragment(R.id.container, this, fragment, null, null);
            }
        } else {
            // Any other type shows the back button exactly when isCloseKeyboard is true; only root
            // items opened without it highlight their tab.
            setBackButtonVisible(isCloseKeyboard);
            if (TextUtils.isEmpty(item.getParentMenuId()) && !isCloseKeyboard && !menuType.equals("MORE_TAB")) {
                tabbar.selectedMenuId = item.getMenuId();
                tabbar.refresh();
            }

            // MORE_TAB also reaches this branch. The checks keep the fixed tab id and the logo it
            // set above instead of its menu id and a title.
            if (!menuType.equals("MORE_TAB")) {
                titleTextView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.GONE);
                titleTextView.setText(item.getTitle());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavBarClickedEvent navBarClickedEvent) {
        // Looks up the menu id in the default Realm and ignores unknown ids; opening with
        // isCloseKeyboard false means a root item hides the back button and highlights its tab.
        if (navBarClickedEvent.menuId != null) {

            MenuItem selectedMenuItem = RealmQueries.getMenuItem(Realm.getDefaultInstance(), navBarClickedEvent.menuId);
            if (selectedMenuItem != null) {
                openMenuItem(selectedMenuItem, false, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowBackButtonEvent showBackButtonEvent) {
        // Each title pushed here is popped by onBackPressed, so the back button has a title to
        // restore.
        backButtonLayout.setVisibility(View.VISIBLE);

        // save button's label to keep title hierarchy
        titleStack.add(titleTextView.getText().toString());
        titleTextView.setText(showBackButtonEvent.title);
        titleTextView.setVisibility(View.VISIBLE);
        logoImageView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainTitleEvent mainTitleEvent) {
        // Pushes the current title the same way as ShowBackButtonEvent but leaves the back button
        // as it is.
        titleStack.add(titleTextView.getText().toString());
        titleTextView.setText(mainTitleEvent.title);
        titleTextView.setVisibility(View.VISIBLE);
        logoImageView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabbarClickedEvent tabbarClickedEvent) {
        // Reopens entry 0 as a root item; this will fail if menuItems is empty.
        selectMenuItemAt(defaultTab, null, false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTabbarEvent refreshTabbarEvent) {
        // Reloads menus, rebinds the adapter and clears the pending flag, then posts
        // TabbarClickedEvent so the first tab is reopened after the menu changes.
        loadMenuItems(null);
        tabbar.setAdapter(this.menuItems);
        BelritoApplication.instance.menuRefreshPending = false;

        EventBus.getDefault().post(new TabbarClickedEvent());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs a refresh that was requested while this screen was not active; the tabbar null
        // check guards against running before onCreate has assigned it.
        if (BelritoApplication.instance.menuRefreshPending && tabbar != null) {
            loadMenuItems(null);
            tabbar.setAdapter(this.menuItems);
            EventBus.getDefault().post(new TabbarClickedEvent());

            BelritoApplication.instance.menuRefreshPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the default Realm instance, then clears processList before the activity is
        // destroyed.
        Realm.getDefaultInstance().close();

        BelritoApplication.instance.processList.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartBarClickedEvent cartBarClickedEvent) {
        // Forwards the event to the cart button's NavClickListener as if it had been tapped.
        cartButtonLayout.callOnClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCurrencyEvent refreshCurrencyEvent) {
        // A currency change becomes a tab bar refresh, which in turn posts TabbarClickedEvent and
        // returns to the first tab.
        EventBus.getDefault().post(new RefreshTabbarEvent());
    }

    @Override
    public void onBackPressed() {
        // More than one entry: pop and keep the back button. Exactly one: pop to the root, hide
        // the back button and show the logo unless titleVisibleOnRoot is set. None: exit the app.
        // Either pop restores the last pushed title; for example, with titleStack
        // ["Home","Orders"] the title becomes "Orders" and the stack is left as ["Home"].
        int count = this.getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            super.onBackPressed();

            backButtonLayout.setVisibility(View.VISIBLE);
            if (this.titleStack.size() > 0) {
                titleTextView.setText(this.titleStack.get(this.titleStack.size() - 1));
                this.titleStack.remove(this.titleStack.size() - 1);
            }
        } else if (count == 1) {
            super.onBackPressed();

            backButtonLayout.setVisibility(View.GONE);

            if (!titleVisibleOnRoot) {
                titleTextView.setVisibility(View.GONE);
                logoImageView.setVisibility(View.VISIBLE);
            }

            if (this.titleStack.size() > 0) {
                titleTextView.setText(this.titleStack.get(this.titleStack.size() - 1));
                this.titleStack.remove(this.titleStack.size() - 1);
            }
        } else {
            // With no fragment on the back stack, back leaves the app instead of finishing only
            // this activity.
            AppUtils.exitApp(getContext());
        }
    }
}
