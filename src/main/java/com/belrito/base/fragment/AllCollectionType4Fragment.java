/*
 * All-collections screen using the type 4 adapter; AllCollectionFragment's paging calls both
 * methods.
 */
package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.adapter.CollectionListAdapter;

import java.util.List;

import app.handlers.RequestResultTask;

/** The all-collections screen in layout type 4. */
public class AllCollectionType4Fragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType4Adapter(getSafeContext(), collections);
    }

    @Override
    protected Runnable pageLoaded(boolean success, List<?> page, CollectionListAdapter adapter) {
        // The cast holds because the adapter passed in is the one createAdapter made.
        return new RequestResultTask(this, success, page, (AllCollectionsType4Adapter) adapter);
    }
}
