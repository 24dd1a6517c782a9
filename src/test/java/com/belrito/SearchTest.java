/*
 * Robolectric tests of the search screen opened from the home list's search field. They cover
 * suggestions while typing, result grids with paging, filters, a scanned barcode, misspellings and
 * errors, first with the store's own search and then with search providers switched on in the
 * config. switchOn rewrites the backend's initial data, so it runs before openSearch starts the
 * app. Each search goes through SearchView.setQuery: with submit false the text is only typed and
 * suggestions are listed, and with true the search runs and fills the grid that results reads.
 * Screens started for a result are built by hand, and their answers are passed back with
 * receiveResult.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.filters.SearchFilter;
import app.res.R;

/**
 * In paused looper mode, the waits below are what let network answers and layout reach the
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest extends WithStubServers {
    /** From the list screen's "Search" to the search screen. */
    private static IntegrationSearchFilterActivity openSearch() throws Exception {
        Activity home = StartRun.open(servers);
        // The search field must be shown before its click can start the search screen.
        StartRun.waitFor(() -> home.findViewById(R.id.searchTv) != null && home.findViewById(R.id.searchTv).isShown());
        home.findViewById(R.id.searchTv).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Checks that the field leads to the integration search screen before that screen is built
        // from the intent.
        assertEquals(IntegrationSearchFilterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IntegrationSearchFilterActivity.class, next).setup().get();
    }

    private static List<String> suggestions(IntegrationSearchFilterActivity search) {
        // Suggestion texts are read only from the suggestion list, so result tiles elsewhere do
        // not count.
        return StartRun.texts(search.findViewById(R.id.suggestionList));
    }

    private static int results(IntegrationSearchFilterActivity search) {
        RecyclerView grid = StartRun.grid(search);
        // -1 marks that no grid or adapter exists yet, which a wait can tell apart from an empty
        // grid with 0.
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    /** A search provider switched on in the app's config (the backend's initial data), with its key setting. */
    static void switchOn(String provider, String keyName, String key) throws Exception {
        JsonObject settings = new JsonObject();
        // enabled is stored as the string "true", and keyName names the provider's own key field,
        // such as site_id or api_key.
        settings.addProperty("enabled", "true");
        settings.addProperty(keyName, key);
        // The settings are added under integrations with the provider's name as key, inside the
        // initial data the app reads at start.
        StartRun.answerConfig(servers, "initialData", config -> config.getAsJsonObject("integrations").add(provider, settings));
    }

    /** Shopify's search pages by the config's page size: the grid's end loads the next page. */
    @Test
    public void resultsPageAtTheGridsEnd() throws Exception {
        // A page size of 2 splits the three matching shirts into a page of 2 and a page of 1.
        StartRun.answerConfig(servers, "initialData", "{pageSize: 2}");
        IntegrationSearchFilterActivity search = openSearch();
        search.searchView.setQuery("shirt", true);
        StartRun.waitFor(() -> results(search) == 2);
        // Idling first means the scroll below acts on laid-out rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling far past the end reaches the grid's end in one step.
        StartRun.grid(search).scrollBy(0, 20_000);
        StartRun.waitFor(() -> results(search) == 3);
        Set<String> titles = new HashSet<>();
        ((Theme1ItemListAdapter) StartRun.grid(search).getAdapter()).items.forEach(product -> titles.add(product.getTitle()));
        assertEquals(Set.of("Classic Oxford Shirt", "Linen Summer Shirt", "Flannel Check Shirt"), titles);
    }

    /** Job SE with Shopify's search: suggestions while typing, the results grid, a scanned barcode opens its product. */
    @Test
    public void searchSuggestsShowsResultsAndOpensAScannedProduct() throws Exception {
        IntegrationSearchFilterActivity search = openSearch();
        // Before any typing, the overlay lists popular products, and one of them opens directly.
        StartRun.waitFor(() -> StartRun.texts(search.findViewById(R.id.overlayLayout)).containsAll(List.of("Popular products", "Classic Oxford Shirt")));
        StartRun.click(search, "Classic Oxford Shirt");
        Intent popular = shadowOf(search).getNextStartedActivity();
        assertEquals(Theme1ProductDetailActivity.class.getName(), popular.getComponent().getClassName());
        assertEquals("gid://shopify/Product/1", popular.getStringExtra("productId"));
        // Typing without submitting asks only for suggestions.
        search.searchView.setQuery("shirt", false);
        StartRun.waitFor(() -> suggestions(search).contains("Classic Oxford Shirt"));
        search.searchView.setQuery("shirt", true);
        StartRun.waitFor(() -> results(search) == 3);
        assertTrue(StartRun.texts(StartRun.grid(search)).contains("Linen Summer Shirt"));

        search.findViewById(R.id.scanButton).performClick();
        // The scanner is started for a result, so its intent is taken from the for-result queue.
        Intent scanner = shadowOf(search).getNextStartedActivityForResult().intent;
        // the scanner's own screen starts (it asks for the camera, which this machine lacks); then its answer is given
        assertNotNull(Robolectric.buildActivity(CaptureActivityPortrait.class, scanner).setup().get()
                .findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner));
        // The scanner's answer carries the barcode under SCAN_RESULT, the extra that ZXing
        // scanners use.
        shadowOf(search).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        // Started intents are drained, skipping any for the scanner's component, until a different
        // screen opens.
        List<Intent> opened = new ArrayList<>();
        StartRun.waitFor(() -> {
            Intent next = shadowOf(search).getNextStartedActivity();
            if (next != null && next.getComponent() != null && !next.getComponent().equals(scanner.getComponent())) {
                opened.add(next);
            }
            return !opened.isEmpty();
        });
        // The barcode resolves to the Oxford shirt, id 1.
        assertEquals(Theme1ProductDetailActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals("gid://shopify/Product/1", opened.get(0).getStringExtra("productId"));
    }

    /** With Searchspring on, its stand-in answers the suggestions and the search; the "in stock" filter narrows the results. */
    @Test
    public void searchspringAnswersAndFilters() throws Exception {
        switchOn("searchspring", "site_id", "demo");
        IntegrationSearchFilterActivity search = openSearch();
        search.searchView.setQuery("shirt", false);
        // This provider's suggestions come back in lower case, unlike the store's own.
        StartRun.waitFor(() -> suggestions(search).contains("classic oxford shirt"));
        search.searchView.setQuery("shirt", true);
        StartRun.waitFor(() -> results(search) == 3);

        search.findViewById(R.id.filterButton).performClick();
        // The filter screen is started for a result and receives the provider's facets, four of
        // them here.
        org.robolectric.shadows.ShadowActivity.IntentForResult filters = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(CommonFiltersActivity.class.getName(), filters.intent.getComponent().getClassName());
        CommonFiltersActivity filterScreen = Robolectric.buildActivity(CommonFiltersActivity.class, filters.intent).setup().get();
        assertEquals(4, filterScreen.filterJson.getJSONArray("facets").length());
        // The chosen value is built in the form the filter screen returns and is passed back under
        // selectedFilterList.
        ArrayList<SearchFilter> chosen = new ArrayList<>(List.of(new SearchFilter("ss_available", "1", "In stock", "value", 2)));
        shadowOf(search).receiveResult(filters.intent, Activity.RESULT_OK, new Intent().putExtra("selectedFilterList", chosen));
        // In stock leaves two of the three shirts, and Flannel is the one left out.
        StartRun.waitFor(() -> results(search) == 2);
        assertTrue(!StartRun.texts(StartRun.grid(search)).contains("Flannel Check Shirt"));
    }

    /**
     * A provider's collection filter opens the collections page: a collection tapped counts its
     * products (the provider's filter answer); applied, the search keeps to that collection.
     */
    @Test
    public void searchspringCollectionFilterKeepsTheSearchInIt() throws Exception {
        switchOn("searchspring", "site_id", "demo");
        IntegrationSearchFilterActivity search = openSearch();
        search.searchView.setQuery("leather", true);
        // "leather" matches two products before any filter is applied.
        StartRun.waitFor(() -> results(search) == 2);
        search.findViewById(R.id.filterButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        CommonFiltersActivity filters = Robolectric.buildActivity(CommonFiltersActivity.class, opened.intent).setup().get();
        StartRun.click(filters, "Collection");
        StartRun.click(filters, "Accessories");
        // Tapping a collection asks the provider for its filter answer, and the count, 2 items,
        // shows with it.
        StartRun.waitFor(() -> StartRun.texts(filters.getWindow().getDecorView()).contains("2 items"));
        StartRun.click(filters, "Apply");
        StartRun.click(filters, "Apply");
        // The filter screen's own result intent is passed back, so the search applies exactly what
        // that screen chose.
        shadowOf(search).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        // Keeping to Accessories narrows the two leather results to the belt.
        StartRun.waitFor(() -> results(search) == 1);
        assertTrue(StartRun.texts(StartRun.grid(search)).contains("Leather Belt"));
    }

    /** Boost Commerce and Searchanise, switched on in turn, answer the suggestions and the search in their own formats. */
    @Test
    public void boostCommerceAndSearchaniseAnswerTheSearch() throws Exception {
        // Key names differ per provider: shop here and api_key below.
        switchOn("bcfilter", "shop", "demo");
        IntegrationSearchFilterActivity boost = openSearch();
        boost.searchView.setQuery("shirt", false);
        StartRun.waitFor(() -> suggestions(boost).contains("Flannel Check Shirt"));
        boost.searchView.setQuery("shirt", true);
        StartRun.waitFor(() -> results(boost) == 3);

        // Clearing failures leaves the stub answering normally before the second provider is
        // switched on.
        servers.clearFailures();
        switchOn("searchanise", "api_key", "demo-key");
        IntegrationSearchFilterActivity searchanise = openSearch();
        searchanise.searchView.setQuery("shirt", false);
        // Each provider's answer format ends up in the same suggestion list and grid.
        StartRun.waitFor(() -> suggestions(searchanise).contains("linen summer shirt"));
        searchanise.searchView.setQuery("shirt", true);
        StartRun.waitFor(() -> results(searchanise) == 3);
    }

    /** A misspelt word finds nothing: the empty grid offers the provider's correction. */
    @Test
    public void misspeltWordOffersTheCorrection() throws Exception {
        switchOn("searchspring", "site_id", "demo");
        IntegrationSearchFilterActivity search = openSearch();
        search.searchView.setQuery("shrit", true);
        // With no results, the empty grid shows the correction and a button that searches for it.
        StartRun.waitFor(() -> StartRun.texts(search.getWindow().getDecorView()).containsAll(List.of("No results. Did you mean shirt?", "SEARCH shirt")));
    }

    /** Error paths: an empty query searches nothing; a provider answering an error ends the loading with the grid's empty state. */
    @Test
    public void emptyQueryAndProviderErrorShowNoResults() throws Exception {
        switchOn("searchspring", "site_id", "demo");
        IntegrationSearchFilterActivity search = openSearch();
        search.searchView.setQuery("", true);
        // An empty query puts no result fragment in the container.
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.container));
        // Failing this path leaves the search submitted below without results.
        servers.failAt("/api.searchspring.net/api/search/autocomplete.json", 500);
        search.searchView.setQuery("shirt", true);
        Theme1CategoryFragment grid = (Theme1CategoryFragment) search.getSupportFragmentManager().findFragmentById(R.id.container);
        // Loading must end: the progress bar hides and the empty layout shows.
        StartRun.waitFor(() -> grid.noProductLayout.isShown() && !grid.progressBar.isShown());
        // The screen stays open, and the Oxford shirt is absent from the grid.
        assertTrue(!search.isFinishing() && !StartRun.texts(StartRun.grid(search)).contains("Classic Oxford Shirt"));
    }
}
