package com.belrito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import stubs.StubServers;

/** Opens the app from its launcher, as a user does, against the stand-in servers, up to the first screen. */
final class StartRun {
    private StartRun() {
    }

    /**
     * From now on the backend answers its config (the first store's in stubs/backend/backend.json) with change made to
     * it: initialData's config (path "initialData") or the theme config (path "theme").
     */
    static void answerConfig(StubServers servers, String path, Consumer<JsonObject> change) throws IOException {
        // The file is read anew on each call, so changes never pile up across calls. The path
        // "theme" maps to the store's themeConfig.
        JsonObject answer = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/backend.json"))).getAsJsonObject()
                .getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonObject(path.equals("theme") ? "themeConfig" : path);
        // The change goes to the nested "config" object when there is one, else to the whole
        // answer.
        change.accept(answer.has("config") ? answer.getAsJsonObject("config") : answer);
        // Replaces the backend's answer at this path for the rest of the test.
        servers.answerAt("/" + StubServers.BACKEND_HOST + "/api/config/" + path, 200, answer.toString());
    }

    /** answerConfig with the settings (JSON text) set in the config. */
    static void answerConfig(StubServers servers, String path, String settings) throws IOException {
        // A shallow merge. Each top-level setting replaces a key of the same name, and nested
        // objects are replaced whole.
        answerConfig(servers, path, config -> JsonParser.parseString(settings).getAsJsonObject().entrySet()
                .forEach(setting -> config.add(setting.getKey(), setting.getValue())));
    }

    /** Runs the main looper (and the network threads' answers) until the condition holds, at most 30 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only tasks already due. The looper clock stands still, so delayed posts
            // wait for waitRunningClock.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives network threads time to post their answers.
            Thread.sleep(20);
        }
    }

    /** Like waitFor, but lets the main looper's clock run too: screens that post with delays (option rows, layout passes). */
    static void waitRunningClock(BooleanSupplier condition, Supplier<Object> state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + state.get());
            }
            // Moves the looper clock 20 ms per round, so delayed posts fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void waitRunningClock(BooleanSupplier condition) throws InterruptedException {
        waitRunningClock(condition, () -> "");
    }

    /** The launcher's loader (the stand-ins' address is set before the application starts). */
    static ActivityController<LiveConfigActivity> openLoader(StubServers servers) {
        return Robolectric.buildActivity(LiveConfigActivity.class).setup();
    }

    /** The launcher's loader, then the home screen it opens. */
    static Activity open(StubServers servers) throws InterruptedException {
        openLoader(servers);
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // The loader starts the home screen through the application's queue. The first intent
            // recorded is taken.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // Built as Theme1MainTabbarActivity, whatever component the intent names.
        return Robolectric.buildActivity(Theme1MainTabbarActivity.class, started.get(0)).setup().get();
    }

    /** Taps the shown view with this text (or its clickable parent). */
    static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest clickable ancestor. If the text is not shown, or nothing above it
        // is clickable, view ends null and performClick throws.
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view with this text under the view, or null. */
    static View withText(View view, String text) {
        // An exact, case-sensitive match. Hidden views never match, and the first match
        // depth-first wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView grid(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Only shown views count. grid() therefore returns the first visible RecyclerView,
        // depth-first.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows, in view order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden and empty texts are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A tap on a link of a page, as the web view hands it to its client. */
    static WebResourceRequest linkRequest(String url) {
        // A main-frame GET with a user gesture and no redirect or headers, as a tapped link
        // arrives.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
