package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.adapter.CollectionListAdapter;

/** The all-collections screen in layout type 1. */
public class AllCollectionType1Fragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType1Adapter(getSafeContext(), collections);
    }
}
