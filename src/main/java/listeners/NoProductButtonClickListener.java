package listeners;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import org.greenrobot.eventbus.EventBus;

import events.TabbarClickedEvent;
import searchevents.SearchSuggestionEvent;

/**
 * The button of an empty product list: "start browsing" goes back to the first tab; on an empty
 * search with a suggestion it searches for the suggested text.
 */
public final class NoProductButtonClickListener implements View.OnClickListener {
    private final Theme1CategoryFragment fragment;
    private final SearchSuggestionEvent suggestion;

    public NoProductButtonClickListener(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
        this.suggestion = null;
    }

    public NoProductButtonClickListener(SearchSuggestionEvent suggestion) {
        this.fragment = null;
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View view) {
        if (suggestion == null) {
            EventBus.getDefault().post(new TabbarClickedEvent());
            return;
        }
        Intent intent = new Intent(view.getContext(), IntegrationSearchFilterActivity.class);
        intent.putExtra("searchText", suggestion.suggestion);
        view.getContext().startActivity(intent);
    }
}
