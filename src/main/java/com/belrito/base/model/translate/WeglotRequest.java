/*
 * Carries the fields Gson writes for one translate call; the languages and the package name stay
 * null until set, and Gson leaves out null fields by default.
 */
package com.belrito.base.model.translate;

import app.translation.TextItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of a Weglot translate request:
 * {"l_from", "l_to", "request_url", "words": [{"w", "t"}]}. The app sends its package name as
 * the request URL.
 */
public class WeglotRequest {
    @SerializedName("l_from")
    private String languageFrom;
    @SerializedName("l_to")
    private String languageTo;
    /**
     * Gson writes this field under the request_url key, so its Java name never reaches the JSON.
     */
    @SerializedName("request_url")
    private String packageName;
    /**
     * Starts as an empty list, so a request built without setWords still sends an empty words
     * array.
     */
    @SerializedName("words")
    private ArrayList<TextItem> words = new ArrayList<>();

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the held list itself, so items added to it are part of the request body.
     */
    public ArrayList<TextItem> getWords() {
        return words;
    }

    public void setWords(ArrayList<TextItem> words) {
        this.words = words;
    }
}
