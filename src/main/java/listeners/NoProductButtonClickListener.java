package listeners;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.IntegrationSearchFilterActivity;

import searchevents.SearchSuggestionEvent;

/** The button of an empty search with a suggestion: it searches for the suggested text. */
public final class NoProductButtonClickListener implements View.OnClickListener {
    private final SearchSuggestionEvent suggestion;

    public NoProductButtonClickListener(SearchSuggestionEvent suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View view) {
        // Each tap starts a new search screen from the view's context.
        Intent intent = new Intent(view.getContext(), IntegrationSearchFilterActivity.class);
        // The search screen receives the suggested text under the key "searchText".
        intent.putExtra("searchText", suggestion.suggestion);
        view.getContext().startActivity(intent);
    }
}
