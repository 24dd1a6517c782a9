package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import io.swagger.client.model.MultiStoreDto;

/** The stores of a multi-store app, by name. */
public class CommonMultiStoreListAdapter extends TextRowAdapter<MultiStoreDto> {

    public CommonMultiStoreListAdapter(Context context, List<MultiStoreDto> stores) {
        super(context, stores);
    }

    public List<MultiStoreDto> getList() {
        return items;
    }

    public void setList(List<MultiStoreDto> stores) {
        items = stores;
    }

    @Override
    protected CharSequence title(MultiStoreDto store) {
        return store.getName();
    }
}
