/*
 * Handles a tap on a side-menu child: it records the entry in the adapter, redraws the list and
 * posts the entry's menu id on the default EventBus.
 */
package app.menu;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.model.MenuItem;
import events.NavBarClickedEvent;

/** A sub-entry of the side menu: marks it selected and opens it. */
public final class ItemClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final MenuItem item;

    public ItemClickListener(MenuAdapter adapter, MenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedChildKey = item.getParentKey() + item.getMenuId();
        // Redraws the rows so the adapter's views reflect the new selectedChildKey.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new NavBarClickedEvent(item.getMenuId()));
    }
}
