package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.model.Product;
import org.robolectric.shadows.ShadowActivity;
import stubs.StubServers;

/** Job PL: filter screens and the all-collections screens, from the start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterTest extends WithStubServers {
    /** An ALL_COLLECTION entry lists the store's collections, three a page; a tap opens that collection's grid. */
    @Test
    public void allCollectionsOpenACollection() throws Exception {
        // Four collections with a page size of 3 come back as two pages (3 + 1). Waiting for four
        // titles means the second page has loaded.
        StartRun.answerConfig(servers, "initialData", "{pageSize: 3}");
        Activity home = StartRun.open(servers);
        StartRun.click(home, "Shop");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Collections"));
        StartRun.click(home, "Collections");
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).size() == 4);
        assertEquals(List.of("Shirts", "Shoes", "Accessories", "All items"), StartRun.texts(StartRun.grid(home)));
        // This empties the queue, so the next intent read is the one the collection tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        StartRun.click(home, "Shoes");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Shoes is Collection/2, as in the theme config. The list screen reads that id from the
        // categoryId extra.
        assertEquals("gid://shopify/Collection/2", opened.getStringExtra("categoryId"));
        Activity list = Robolectric.buildActivity(CommonCategoryActivity.class, opened).setup().get();
        StartRun.waitFor(() -> StartRun.grid(list) != null && StartRun.grid(list).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.grid(list).getAdapter().getItemCount() > 0);
    }

    /** The theme config's allCollectionType picks the all-collections screen's layout (here type 3). */
    @Test
    public void themeConfigPicksTheAllCollectionsLayout() throws Exception {
        StartRun.answerConfig(servers, "theme", "{\"allCollectionType\":3}");
        Activity home = StartRun.open(servers);
        StartRun.click(home, "Shop");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Collections"));
        StartRun.click(home, "Collections");
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).contains("Shoes"));
        assertTrue(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.belrito.base.fragment.AllCollectionType3Fragment));
    }

    private static List<String> titles(Activity home) {
        List<String> titles = new ArrayList<>();
        // The cast fails if the grid is showing a different adapter. Titles come back in adapter
        // order.
        for (Product product : ((Theme1ItemListAdapter) StartRun.grid(home).getAdapter()).items) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    private static boolean shows(Activity activity, String text) {
        // The list is matched with contains, so the whole view text must equal text. A longer text
        // that only includes it does not match.
        return StartRun.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The list's Filter opens the filter screen for a result, with the collection's filters and the count the list's filters leave. */
    private static CommonFiltersActivity openFilters(Activity home, String button, String count, ShadowActivity.IntentForResult[] opened)
            throws Exception {
        StartRun.click(home, button);
        // The IntentForResult goes into opened[0] because apply() needs it later to deliver the
        // result. This is null if the button started nothing.
        opened[0] = shadowOf(home).getNextStartedActivityForResult();
        CommonFiltersActivity screen = Robolectric.buildActivity(CommonFiltersActivity.class, opened[0].intent).setup().get();
        // Waits for both the count and the filter groups. Clicks made before the groups load would
        // find nothing.
        StartRun.waitFor(() -> shows(screen, count) && !screen.filterGroups.isEmpty());
        return screen;
    }

    /** With provider on (its key setting keyName "demo"; none when null): the start's list, Shirts, and its filter screen. */
    private static CommonFiltersActivity openFilters(String provider, String keyName, Activity[] home, ShadowActivity.IntentForResult[] opened)
            throws Exception {
        if (provider != null) {
            SearchTest.switchOn(provider, keyName, "demo");
        }
        home[0] = StartRun.open(servers);
        // Three items is the unfiltered Shirts list, which is why the filter screen is expected to
        // show "3 items".
        StartRun.waitFor(() -> StartRun.grid(home[0]) != null && StartRun.grid(home[0]).getAdapter().getItemCount() == 3);
        return openFilters(home[0], "Filter", "3 items", opened);
    }

    /** Apply hands the chosen filters back; the list loads again with them. */
    private static void apply(Activity home, CommonFiltersActivity screen, ShadowActivity.IntentForResult opened) {
        screen.findViewById(app.res.R.id.applyFilterButton).performClick();
        // The result is handed back explicitly. The home screen's onActivityResult then runs with
        // the screen's result code and data.
        shadowOf(home).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Shirts, Filter, vendor Northwind: the screen counts 2, the list shows only those; reopened, the screen has Northwind
     * chosen, and removed there: all again; price 44-50 alone: those two.
     */
    @Test
    public void filtersNarrowTheListAndClearingRestoresIt() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter().getItemCount() == 3);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        CommonFiltersActivity screen = openFilters(home, "Filter", "3 items", opened);
        StartRun.click(screen, "Vendor");
        StartRun.click(screen, "Northwind");
        StartRun.click(screen, "Apply");
        StartRun.waitFor(() -> shows(screen, "2 items") && shows(screen, "Northwind"));
        apply(home, screen, opened[0]);
        StartRun.waitFor(() -> titles(home).equals(List.of("Classic Oxford Shirt", "Flannel Check Shirt")));
        // With one active filter the button reads "Filter (1)". That label is what the next
        // openFilters has to click.
        assertTrue(shows(home, "Filter (1)"));

        CommonFiltersActivity cleared = openFilters(home, "Filter (1)", "2 items", opened);
        assertTrue(shows(cleared, "Northwind"));
        StartRun.click(cleared, "Vendor");
        StartRun.click(cleared, "Remove filter");
        // Back leaves the vendor page. The screen's count then goes back to 3.
        cleared.onBackPressed();
        StartRun.waitFor(() -> shows(cleared, "3 items"));
        apply(home, cleared, opened[0]);
        StartRun.waitFor(() -> titles(home).size() == 3);
        // With no filters left, the button goes back to plain "Filter".
        assertTrue(shows(home, "Filter"));

        CommonFiltersActivity prices = openFilters(home, "Filter", "3 items", opened);
        StartRun.click(prices, "Price");
        View range = prices.findViewById(app.res.R.id.container);
        // The first EditText in the range holds the lowest price. The second child of its parent
        // holds the highest. A range of 44 to 50 leaves two shirts.
        StartRun.find(range, EditText.class).setText("44");
        ((EditText) ((android.view.ViewGroup) StartRun.find(range, EditText.class).getParent()).getChildAt(1)).setText("50");
        StartRun.click(prices, "Apply");
        StartRun.waitFor(() -> shows(prices, "2 items"));
        apply(home, prices, opened[0]);
        StartRun.waitFor(() -> titles(home).equals(List.of("Linen Summer Shirt", "Flannel Check Shirt")));
    }

    /**
     * With provider on (its key setting keyName "demo"; the Storefront's filters when null): on Shirts' filter screen,
     * group opens page; value picked there and applied: the screen counts count, the list shows titles.
     */
    private void pickAndApply(String provider, String keyName, String group, Class<?> page, String value, String count,
            List<String> titles) throws Exception {
        Activity[] home = new Activity[1];
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        CommonFiltersActivity screen = openFilters(provider, keyName, home, opened);
        int row = 0;
        // Finds the group's row index. It throws IndexOutOfBoundsException if the screen has no
        // group with that title.
        while (!screen.filterGroups.get(row).title.equals(group)) {
            row++;
        }
        ((com.belrito.base.fragment.CommonFiltersFragment) screen.getSupportFragmentManager().findFragmentById(app.res.R.id.container))
                .recyclerView.scrollToPosition(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StartRun.click(screen, group);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.belrito.base.fragment.filters.FilterValuesFragment values = (com.belrito.base.fragment.filters.FilterValuesFragment)
                screen.getSupportFragmentManager().findFragmentById(app.res.R.id.container);
        // The exact class is required, so a subclass of page would not pass.
        assertEquals(page, values.getClass());
        row = 0;
        // The same lookup as for the group, here within the page's values, and it throws the same
        // way when the value is missing.
        while (!values.filter.values.get(row).label.equals(value)) {
            row++;
        }
        values.recyclerView.scrollToPosition(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StartRun.click(screen, value);
        StartRun.click(screen, "Apply");
        StartRun.waitFor(() -> shows(screen, count));
        apply(home[0], screen, opened[0]);
        StartRun.waitFor(() -> titles(home[0]).equals(titles));
    }

    /** The Color option's group opens the colour page (FilterColorTypeFragment): Blue leaves the one shirt with a blue variant. */
    @Test
    public void colourFilterNarrowsTheList() throws Exception {
        pickAndApply(null, null, "Color", com.belrito.base.fragment.filters.FilterColorTypeFragment.class, "Blue", "1 items", List.of("Classic Oxford Shirt"));
    }

    /** The Tag group opens the list page (FilterListTypeFragment): tag linen leaves the linen shirt. */
    @Test
    public void listFilterNarrowsTheList() throws Exception {
        pickAndApply(null, null, "Tag", com.belrito.base.fragment.filters.FilterListTypeFragment.class, "linen", "1 items", List.of("Linen Summer Shirt"));
    }

    /** The Rating group (the products' reviews.rating) opens the rating page (FilterRatingTypeFragment): 4 stars leaves the oxford shirt. */
    @Test
    public void ratingFilterNarrowsTheList() throws Exception {
        pickAndApply(null, null, "Rating", com.belrito.base.fragment.filters.FilterRatingTypeFragment.class, "4 stars", "1 items", List.of("Classic Oxford Shirt"));
    }

    /** With a search provider on, a collection's filters are the provider's; applied, the list is the provider's filter answer. */
    @Test
    public void providerFiltersTheCollection() throws Exception {
        pickAndApply("searchspring", "site_id", "Availability", com.belrito.base.fragment.filters.FilterListTypeFragment.class, "In stock", "2 items",
                List.of("Classic Oxford Shirt", "Linen Summer Shirt"));
    }

    /** Boost Commerce's rating filter opens the rating page: "5 stars & up" is sent as its star count and leaves the two 5-star shirts. */
    @Test
    public void providerRatingFilterNarrowsTheCollection() throws Exception {
        pickAndApply("bcfilter", "shop", "Rating", com.belrito.base.fragment.filters.FilterRatingTypeFragment.class, "5 stars & up", "2 items",
                List.of("Linen Summer Shirt", "Flannel Check Shirt"));
    }

    /** Searchanise's vendor filter (restrictBy[vendor]): Northwind leaves its two shirts. */
    @Test
    public void searchaniseVendorFilterNarrowsTheCollection() throws Exception {
        pickAndApply("searchanise", "api_key", "Vendor", com.belrito.base.fragment.filters.FilterVendorTypeFragment.class, "Northwind", "2 items",
                List.of("Classic Oxford Shirt", "Flannel Check Shirt"));
    }

    /**
     * The provider's Category facet opens the hierarchy page: a level tapped loads the level below it; the last
     * level closes the page, the screen counts its products and, applied, the list keeps to them.
     */
    @Test
    public void hierarchyFilterNarrowsTheCollection() throws Exception {
        Activity[] home = new Activity[1];
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        CommonFiltersActivity screen = openFilters("searchspring", "site_id", home, opened);
        StartRun.click(screen, "Category");
        StartRun.click(screen, "Shirts");
        StartRun.waitFor(() -> shows(screen, "Dress shirts") && shows(screen, "Casual shirts"));
        StartRun.click(screen, "Dress shirts");
        StartRun.waitFor(() -> shows(screen, "1 items"));
        apply(home[0], screen, opened[0]);
        StartRun.waitFor(() -> titles(home[0]).equals(List.of("Classic Oxford Shirt")));
    }

    /** The filters' request failing shows the filter screen's error view. */
    @Test
    public void failingFiltersRequestShowsTheError() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter().getItemCount() == 3);
        // The reply is a 200 whose body holds GraphQL errors. The screen still shows its
        // connection error for it.
        servers.answerAt("/" + StubServers.SHOP_HOST + "/api", 200, "{\"errors\":[{\"message\":\"Internal error\"}]}");
        StartRun.click(home, "Filter");
        CommonFiltersActivity screen = Robolectric.buildActivity(CommonFiltersActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        StartRun.waitFor(() -> shows(screen, "Connection error"));
    }
}
