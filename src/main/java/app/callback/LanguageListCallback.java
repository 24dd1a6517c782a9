package app.callback;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles language list fetch results.
 * - If successful, it parses the JSON response to extract language codes.
 * - Sets the original language from "language_from" and collects other options from "languages".
 * - Notifies the callback with a boolean result + list of languages.
 * - If unsuccessful, forwards the failure callback.
 */
public class LanguageListCallback implements CompletionCallback {

    /**
     * Receives true with the collected language list, or false when the fetch failed.
     */
    public final CompletionCallback delegate;

    public LanguageListCallback(CompletionCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        if (success) {
            // The first result is expected to be the JSON response; a different type throws here.
            JSONObject response = (JSONObject) results[0];
            ArrayList<String> languagesList = new ArrayList<>();

            try {
                // Handle "language_from"
                if (response.has("language_from")) {
                    // The source language is also stored in the app config, so the fetch changes
                    // global state as well as returning the list.
                    RealmQueries.setSourceLanguage(response.getString("language_from"));
                    languagesList.add(response.getString("language_from"));
                }

                // Handle "languages"
                if (response.has("languages")) {
                    JSONArray languagesArray = response.getJSONArray("languages");
                    // Codes already in the list are skipped, so the source language appears only
                    // once and first.
                    for (int i = 0; i < languagesArray.length(); i++) {
                        JSONObject language = (JSONObject) languagesArray.get(i);
                        // Check if the language code already exists in the list
                        if (language.has("language_to") &&
                                !languagesList.contains(language.getString("language_to"))) {
                            languagesList.add(language.getString("language_to"));
                        }
                    }
                }
            } catch (Exception ignored) {
                // Handle JSON parsing exceptions
            }

            // A parse error stops collection partway, but true is still reported with whatever
            // codes were gathered.
            delegate.onResult(true, languagesList);
        } else {
            delegate.onResult(false);
        }
    }
}
