package com.belrito.base.fragment.filters;

/** The filter screen that picks the vendors to filter by. */
public class FilterVendorTypeFragment extends FilterValuesFragment {
}
