package com.belrito.base.fragment.filters;

/** The filter screen that picks the ratings to filter by. */
public class FilterRatingTypeFragment extends FilterValuesFragment {
}
