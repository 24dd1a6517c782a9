package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import io.realm.Realm;
import stubs.StubServers;

/** Job PL: filter screens and the all-collections screens, from the start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterTest {
    private static StubServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StubServers.start();
        System.setProperty(BelritoApplication.HOSTS_PROPERTY, servers.baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }

    @Before
    public void emptyStore() {
        Realm.getDefaultInstance().deleteAll();
    }

    @After
    public void answerAgain() {
        servers.clearFailures();
    }

    /** An ALL_COLLECTION entry lists the store's collections, three a page; a tap opens that collection's grid. */
    @Test
    public void allCollectionsOpenACollection() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/backend.json")), StandardCharsets.UTF_8))
                .getJSONArray("stores").getJSONObject(0).getJSONObject("initialData");
        data.getJSONObject("config").put("pageSize", 3);
        servers.answerAt("/" + StubServers.BACKEND_HOST + "/api/config/initialData", 200, data.toString());
        Activity home = StartRun.open(servers);
        StartRun.click(home, "Shop");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Collections"));
        StartRun.click(home, "Collections");
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).size() == 4);
        assertEquals(List.of("Shirts", "Shoes", "Accessories", "All items"), StartRun.texts(StartRun.grid(home)));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        StartRun.click(home, "Shoes");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("gid://shopify/Collection/2", opened.getStringExtra("categoryId"));
        Activity list = Robolectric.buildActivity(CommonCategoryActivity.class, opened).setup().get();
        StartRun.waitFor(() -> StartRun.grid(list) != null && StartRun.grid(list).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.grid(list).getAdapter().getItemCount() > 0);
    }
}
