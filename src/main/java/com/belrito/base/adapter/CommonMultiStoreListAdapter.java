package com.belrito.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import io.swagger.client.model.MultiStoreDto;

/** The stores of a multi-store app, by name. */
public class CommonMultiStoreListAdapter extends TextRowAdapter<MultiStoreDto> {

    public CommonMultiStoreListAdapter(Context context, List<MultiStoreDto> stores) {
        super(context, stores);
    }

    public List<MultiStoreDto> getList() {
        // This returns the adapter's own list, not a copy.
        return items;
    }

    public void setList(List<MultiStoreDto> stores) {
        // This does not notify, so the rows show the new stores only after the caller notifies the
        // adapter.
        items = stores;
    }

    @Override
    protected CharSequence title(MultiStoreDto store) {
        return store.getName();
    }

    /** The tapped store goes back to the language and currency screen (its backend token). */
    @Override
    protected void onItemClick(MultiStoreDto store, int position) {
        ((Activity) context).setResult(Activity.RESULT_OK, new Intent().putExtra("multiStoreSelectedStore", store.getAccessToken()));
        ((Activity) context).finish();
    }
}
