package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.view.ShopneyTabbar;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest extends WithStubServers {
    /** The start's error path: the backend can't be reached and nothing is cached, so the loader offers to try again. */
    @Test
    public void unreachableBackendShowsTheRetryDialog() throws Exception {
        // With the backend failing and no config cached yet, the loader has nothing to go on but a
        // retry.
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api", 503);
        org.robolectric.android.controller.ActivityController<com.belrito.base.activity.LiveConfigActivity> loader =
                StartRun.openLoader(servers);
        // Waits for any dialog. Its texts are checked next.
        StartRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = StartRun.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("TRY AGAIN"));
    }

    /** A failed config call with a cached config goes on with the cached one, up to the tab bar. */
    @Test
    public void failedConfigUsesTheCachedConfig() throws Exception {
        // The first run caches the config. The second run's config call fails and falls back to
        // that cache.
        StartRun.open(servers);
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api/config/initialData", 500);
        Activity home = StartRun.open(servers);
        List<String> tabs = StartRun.texts(StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class));
        // The tab bar's texts in view order, one per menu of the backend's theme config.
        assertEquals(List.of("Shirts", "Shop", "Favourites", "More"), tabs);
    }

    /** Tab switching: the GROUP tab shows its entries, which open their own collection. */
    @Test
    public void groupTabListsItsEntries() throws Exception {
        Activity home = StartRun.open(servers);
        // "Shop" is the GROUP tab. Its entries are collections.
        StartRun.click(home, "Shop");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Accessories"));
        assertTrue(StartRun.texts(home.getWindow().getDecorView()).contains("Shoes"));
    }

    /** The More tab, tapped, is the tab drawn selected. */
    @Test
    public void moreTabIsSelectedWhenOpened() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.click(home, "More");
        ShopneyTabbar tabbar = StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class);
        // withText returns the label's own view, so the selected state is read there.
        assertTrue(StartRun.withText(tabbar, "More").isSelected());
    }

    /** A theme without menus: the tab bar opens empty, with no first entry to show. */
    @Test
    public void noMenusOpensAnEmptyTabBar() throws Exception {
        // Replaces the whole theme answer rather than editing backend.json's, so there are no
        // menus at all.
        servers.answerAt("/" + StubServers.BACKEND_HOST + "/api/config/theme", 200, "{\"theme\":\"theme1\",\"menus\":[]}");
        Activity home = StartRun.open(servers);
        List<String> texts = StartRun.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("Shirts") && !texts.contains("More"));
        // null: no shown RecyclerView anywhere on the screen.
        assertEquals(null, StartRun.grid(home));
    }

    /** Job S: launcher to tab bar; the tabs are the backend's menus, the grid the first collection's products. */
    @Test
    public void startShowsTheMenusAndTheFirstCollection() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter);
        List<String> tabs = StartRun.texts(StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class));
        assertEquals(List.of("Shirts", "Shop", "Favourites", "More"), tabs);
        RecyclerView grid = StartRun.grid(home);
        // The first collection holds three products.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(StartRun.texts(grid).contains("Classic Oxford Shirt"));
    }
}
