package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType2Adapter;
import com.belrito.base.adapter.CollectionListAdapter;

/** The all-collections screen in layout type 2. */
public class AllCollectionType2Fragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType2Adapter(getSafeContext(), collections);
    }
}
