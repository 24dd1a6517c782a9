/*
 * All-collections screen using the type 1 adapter; AllCollectionFragment's paging calls both
 * methods.
 */
package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.adapter.CollectionListAdapter;

import java.util.List;

import app.handlers.RequestResultTask;

/** The all-collections screen in layout type 1. */
public class AllCollectionType1Fragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType1Adapter(getSafeContext(), collections);
    }

    @Override
    protected Runnable pageLoaded(boolean success, List<?> page, CollectionListAdapter adapter) {
        // The cast holds because the adapter passed in is the one createAdapter made.
        return new RequestResultTask(this, success, page, (AllCollectionsType1Adapter) adapter);
    }
}
