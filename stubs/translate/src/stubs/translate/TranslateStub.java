// Stand-in for the translation services the app calls by URL (Weglot project settings and translate, LangShop translate):
// translates from the word list of words.json; a word it doesn't know stays as it is.
package stubs.translate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class TranslateStub {
    private final JsonObject data;

    private TranslateStub(JsonObject data) {
        this.data = data;
    }

    /** Serves cdn.weglot.com, api.weglot.com and api.langshop.app from the word list. */
    public static void mount(HttpServer server, Path wordsFile) {
        TranslateStub stub;
        try {
            stub = new TranslateStub(JsonParser.parseString(Files.readString(wordsFile)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every path under this host gets the same settings built from the word list, and nothing
        // in the request is read, unlike the live Weglot CDN, which serves a settings file per
        // project.
        server.createContext("/cdn.weglot.com/", exchange -> stub.answer(exchange, stub.settings()));
        server.createContext("/api.weglot.com/", exchange -> stub.answer(exchange, stub.weglot(body(exchange))));
        server.createContext("/api.langshop.app/", exchange -> stub.answer(exchange, stub.langShop(body(exchange))));
    }

    /** {language_from, languages: [{language_to}]}: the source language and every language of the list. */
    private JsonObject settings() {
        JsonObject settings = new JsonObject();
        settings.add("language_from", data.get("language_from"));
        JsonArray languages = new JsonArray();
        for (String code : data.getAsJsonObject("words").keySet()) {
            JsonObject language = new JsonObject();
            language.addProperty("language_to", code);
            languages.add(language);
        }
        settings.add("languages", languages);
        return settings;
    }

    /** {l_from, l_to, words: [{w, t}]} -> {to_words: [...]}. */
    private JsonObject weglot(JsonObject request) {
        JsonArray toWords = new JsonArray();
        for (JsonElement word : request.getAsJsonArray("words")) {
            toWords.add(translate(request, "l_from", "l_to", word.getAsJsonObject().get("w").getAsString()));
        }
        JsonObject answer = new JsonObject();
        answer.add("to_words", toWords);
        return answer;
    }

    /** {sourceLanguage, targetLanguage, items: [{key, text}]} -> {data: {translations: [{key, value}]}}. */
    private JsonObject langShop(JsonObject request) {
        JsonArray translations = new JsonArray();
        for (JsonElement item : request.getAsJsonArray("items")) {
            JsonObject translation = new JsonObject();
            translation.add("key", item.getAsJsonObject().get("key"));
            translation.addProperty("value",
                    translate(request, "sourceLanguage", "targetLanguage", item.getAsJsonObject().get("text").getAsString()));
            translations.add(translation);
        }
        JsonObject inner = new JsonObject();
        inner.add("translations", translations);
        JsonObject answer = new JsonObject();
        answer.add("data", inner);
        return answer;
    }

    private String translate(JsonObject request, String fromField, String toField, String text) {
        JsonObject words = data.getAsJsonObject("words");
        String to = request.has(toField) ? request.get(toField).getAsString() : "";
        boolean fromSource = !request.has(fromField) || request.get(fromField).getAsString().equals(data.get("language_from").getAsString());
        if (!fromSource || !words.has(to) || !words.getAsJsonObject(to).has(text)) {
            return text;
        }
        return words.getAsJsonObject(to).get(text).getAsString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void answer(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
