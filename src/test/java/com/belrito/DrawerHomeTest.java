/*
 * Tests the drawer home screen under Robolectric with a paused main looper. Each test starts the
 * loader against the servers, whose theme endpoint is answered with the drawer config before each
 * test. It then catches the activity the loader starts and builds it with its intent. The side
 * menu's list is driven by item position, and the main looper is idled so that drawer and fragment
 * work runs. Checks cover the grid's items, the title text and the intents started. The theme
 * answer has to be set before the loader opens, because the loader reads it at its start.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.theme1.activity.Theme1MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.res.R;
import stubs.StubServers;

/** Job S: the drawer home screen that the theme config names, its side menu, search button and exit. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DrawerHomeTest extends WithStubServers {
    /**
     * The four top-level menus sit at list positions 0 to 3: Shirts (Collection/1), Accessories
     * (Collection/3), Favourites, and the group Shop, whose only sub-entry is Shoes
     * (Collection/2); the tests click by these positions, so reordering the entries breaks them.
     */
    private static final String DRAWER_THEME = "{\"theme\":\"theme1\",\"homeScreen\":\"DRAWER\",\"menus\":["
            + "{\"menuId\":\"m75\",\"menuType\":\"CATEGORY\",\"title\":\"Shirts\",\"collectionId\":\"gid://shopify/Collection/1\"},"
            + "{\"menuId\":\"m76\",\"menuType\":\"CATEGORY\",\"title\":\"Accessories\",\"collectionId\":\"gid://shopify/Collection/3\"},"
            + "{\"menuId\":\"m77\",\"menuType\":\"FAVORITES\",\"title\":\"Favourites\"},"
            + "{\"menuId\":\"m78\",\"menuType\":\"GROUP\",\"title\":\"Shop\",\"subMenus\":[{\"menuId\":\"m781\",\"parentMenuId\":\"m78\","
            + "\"menuType\":\"CATEGORY\",\"title\":\"Shoes\",\"collectionId\":\"gid://shopify/Collection/2\"}]}]}";
    @Before
    public void drawerTheme() {
        // Runs before each test, so every loader start reads the drawer config unless a test
        // answers the theme endpoint again itself.
        servers.answerAt("/" + StubServers.BACKEND_HOST + "/api/config/theme", 200, DRAWER_THEME);
    }

    /** The screen the loader opens (the class its intent names). */
    @SuppressWarnings("unchecked")
    private static Activity home() throws Exception {
        // The loader starts its screen asynchronously, so this polls until at least one started
        // intent is caught, and only the first one is used.
        List<Intent> started = new ArrayList<>();
        StartRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // The class comes from the intent's component, so the screen the loader chose is the one
        // built; callers cast it to Theme1MainActivity, which fails the test if the loader picked
        // another home.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.get(0).getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.get(0)).setup().get();
    }

    /**
     * Reads each title from the row view the adapter renders, taking the text of menu_item_tv, so
     * the check covers what the list shows and not just its data.
     */
    private static List<String> menuTitles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_item_tv)).getText().toString());
        }
        return titles;
    }

    /** Launcher to the drawer: the side menu lists the backend's menus; the second opens its grid; an empty list's button
     * goes back to the first; back closes the app. */
    @Test
    public void sideMenuOpensTheSecondEntryAndBackClosesTheApp() throws Exception {
        StartRun.openLoader(servers);
        Theme1MainActivity home = (Theme1MainActivity) home();
        // Only top-level entries are listed; Shoes appears only once its group is expanded.
        assertEquals(List.of("Shirts", "Accessories", "Favourites", "Shop"), menuTitles(home.menuListView));
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));

        home.findViewById(R.id.menu_button).performClick();
        // Under the paused looper, nothing delayed runs until the clock is advanced; one second
        // lets the drawer open and the event be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu button opens the drawer and records the MENU event.
        assertTrue(AnalyticsManager.getInstance().events.stream().anyMatch(e -> e.startsWith("MENU Theme1MainActivity")));
        // Position 1 is Accessories (Collection/3), whose grid holds two products.
        home.menuListView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).contains("Leather Belt"));
        assertEquals(2, StartRun.grid(home).getAdapter().getItemCount());
        assertEquals("Accessories", home.titleTextView.getText().toString());

        home.findViewById(R.id.search_button).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(IntegrationSearchFilterActivity.class.getName(), search.getComponent().getClassName());

        // Position 2 is Favourites; with no favourites, its empty view's START BROWSING button
        // returns to the first entry, Shirts.
        home.menuListView.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("START BROWSING"));
        StartRun.click(home, "START BROWSING");
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));
        assertEquals("Shirts", home.titleTextView.getText().toString());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** A group's sub-entry opens its page and sets its title, as a top-level entry does. */
    @Test
    public void groupSubEntryOpensItsPage() throws Exception {
        StartRun.openLoader(servers);
        Theme1MainActivity home = (Theme1MainActivity) home();
        home.drawerLayout.openDrawer(GravityCompat.START, false); // the button's sliding open doesn't run here
        // Position 3 is the group Shop; clicking it expands the group so that Shoes can be
        // clicked.
        home.menuListView.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartRun.click(home, "Shoes");
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).contains("Canvas Sneaker"));
        assertEquals("Shoes", home.titleTextView.getText().toString());
    }

    /** A group's message entry hidden (the message menu is off): the entry after it keeps its own look (no icon). */
    @Test
    public void entryAfterAHiddenMessageEntryKeepsItsLook() throws Exception {
        servers.clearFailures();
        // The string replace inserts a SHOPNEY_MESSAGE sub-entry with an icon just before Shoes,
        // so that Shoes is the entry after the hidden one.
        servers.answerAt("/" + StubServers.BACKEND_HOST + "/api/config/theme", 200, DRAWER_THEME.replace("\"subMenus\":[",
                "\"subMenus\":[{\"menuId\":\"m780\",\"parentMenuId\":\"m78\",\"menuType\":\"SHOPNEY_MESSAGE\",\"title\":\"Messages\","
                        + "\"icon\":\"https://cdn.example/chat.png\"},"));
        StartRun.openLoader(servers);
        Theme1MainActivity home = (Theme1MainActivity) home();
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.menuListView.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(StartRun.withText(home.menuListView, "Messages"));
        // The row holding Shoes must keep its icon view GONE and not take the hidden entry's icon.
        View shoes = (View) StartRun.withText(home.menuListView, "Shoes").getParent();
        assertEquals(View.GONE, shoes.findViewById(R.id.childMenuIconIv).getVisibility());
    }

    /** The store's collections failing at the start: the loader offers to try again, then opens the drawer home. */
    @Test
    public void failedCollectionsAreLoadedAgain() throws Exception {
        // A 500 from the shop API makes the store's collections fail to load at the start, which
        // makes the loader show its retry dialog.
        servers.failAt("/" + StubServers.SHOP_HOST + "/api", 500);
        StartRun.openLoader(servers);
        StartRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The failure is removed and the theme answered again before retrying, so the positive
        // button's retry succeeds and starts the drawer home.
        servers.clearFailures();
        servers.answerAt("/" + StubServers.BACKEND_HOST + "/api/config/theme", 200, DRAWER_THEME);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertPositiveBtn).performClick();
        assertTrue(home() instanceof Theme1MainActivity);
    }
}
