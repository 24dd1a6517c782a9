/*
 * Holds a translate request as plain mutable fields behind getters and setters, with a nested type
 * that pairs each text with its key.
 */
package app.translation;

import java.util.ArrayList;

/**
 * Body of a LangShop translate request:
 * {"sourceLanguage", "targetLanguage", "html", "items": [{"key", "text"}]}.
 */
public class WordsRequest {
    private String sourceLanguage;
    private String targetLanguage;
    /**
     * False until setHtml is called.
     */
    private boolean html;
    /**
     * Starts as an empty list, so items can be appended without calling setItems; setItems
     * replaces the list, and a null passed there stays null.
     */
    private ArrayList<WordItem> items = new ArrayList<>();

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this request.
     */
    public ArrayList<WordItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<WordItem> items) {
        this.items = items;
    }

    /** One text to translate, with the key its translation is matched by. */
    public static class WordItem {
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
