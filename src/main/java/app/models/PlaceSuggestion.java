/*
 * Holds one autocomplete prediction's full address text and place id; toString returns the text,
 * which is what an ArrayAdapter row shows.
 */
package app.models;

/**
 * One address suggestion of the shipping form's autocomplete.
 */
public class PlaceSuggestion {
    public String description;
    public String placeId;

    public PlaceSuggestion() {
    }

    public PlaceSuggestion(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    @Override
    public String toString() {
        return description;
    }
}
