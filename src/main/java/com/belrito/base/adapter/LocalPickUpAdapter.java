/*
 * Shows pick-up locations by name and address and marks the one whose id matches the stored
 * selection. A tap stores the tapped location as the selection and redraws the list, so the mark
 * moves.
 */
package com.belrito.base.adapter;

import android.content.Context;

import com.belrito.base.util.AppUtils;

import java.util.List;

import realmmodel.PickUpLocation;

/** The store's pick-up locations; the selected one is marked and a tap selects another. */
public class LocalPickUpAdapter extends TextRowAdapter<PickUpLocation> {

    public LocalPickUpAdapter(Context context, List<PickUpLocation> locations) {
        super(context, locations);
    }

    public List<PickUpLocation> getLocations() {
        return items;
    }

    public void setLocations(List<PickUpLocation> locations) {
        items = locations;
    }

    @Override
    protected CharSequence title(PickUpLocation location) {
        return location.getName();
    }

    @Override
    protected CharSequence subtitle(PickUpLocation location) {
        return location.getAddress();
    }

    @Override
    protected boolean isSelected(PickUpLocation location) {
        // A location with no id is never shown as selected.
        return location.getId() != null && location.getId().equals(AppUtils.getSelectedPickUpLocationId());
    }

    @Override
    protected void onItemClick(PickUpLocation location, int position) {
        AppUtils.setSelectedPickUpLocation(location);
        // Every row is redrawn, since the previously marked row is not known here.
        notifyDataSetChanged();
    }
}
