package com.belrito.base.fragment.filters;

/** The filter screen that picks a list filter's values to filter by. */
public class FilterListTypeFragment extends FilterValuesFragment {
}
