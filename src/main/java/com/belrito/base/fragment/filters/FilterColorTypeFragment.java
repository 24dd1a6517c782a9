package com.belrito.base.fragment.filters;

/** The filter screen that picks the colours to filter by. */
public class FilterColorTypeFragment extends FilterValuesFragment {
}
