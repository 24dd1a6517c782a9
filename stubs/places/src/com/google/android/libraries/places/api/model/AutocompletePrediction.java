// Stand-in for the Google Places SDK (not usable here: it needs Google's servers and an API key): one suggestion.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getFullText(CharacterStyle style) {
        // The style is ignored; the SDK applies it to the matched text.
        return new SpannableString(fullText);
    }
}
