/*
 * Builds a scrolling column of rows from the stored showcase entries. The sections are the stored
 * entries that no other entry lists as a child. Each section gets a title row, then an image and a
 * text row per child entry, a row per product that can be found by id, and a "see all" row when it
 * has a collection id. Taps go to ClickHandler with a mode number that depends on whether the
 * entry has an action value or children. Product taps go straight to ItemActions.performAction.
 * The two static fields are shared across instances: onCreate registers the launcher, and any
 * result it delivers clears pendingShowcaseId.
 */
package com.belrito.base.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ItemActions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callback.ClickHandler;
import app.callback.RealmQueries;
import app.model.Product;
import app.model.ShowcaseItem;
import app.models.ProductItem;
import imageloader.ImageRequestFactory;
import io.realm.Realm;

/**
 * The showcase (a SHOWCASE entry, the home of many stores) that the start loaded: each section's
 * title and entries; an entry runs its action (ClickHandler). An automatic section lists its
 * collection's products and a row that opens them all.
 */
public class CommonShowcaseFragment extends Fragment {

    /** The showcase of the scan entry whose capture is open. */
    public static String pendingShowcaseId;
    /**
     * Static and reassigned by every onCreate, so it always holds the launcher of the most
     * recently created instance.
     */
    public static ActivityResultLauncher<Intent> captureLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan entry's capture; once it returns, no showcase entry is pending.
        captureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> pendingShowcaseId = null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ItemActions actions = new ItemActions(requireActivity());
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // Sections are read from the default Realm instance and keep the query's order.
        for (ShowcaseItem section : sections(Realm.getDefaultInstance())) {
            TextView title = row(list, section.getName(), 18, Color.BLACK);
            // The title's mode depends on the entry. With an action value and no children it gets
            // mode 1. With children it gets mode 2, whatever its action value. With neither it
            // gets no click listener at all.
            if (!TextUtils.isEmpty(section.getActionValue()) && section.getItems().isEmpty()) {
                title.setOnClickListener(new ClickHandler(actions, section, 1));
            } else if (!section.getItems().isEmpty()) {
                title.setOnClickListener(new ClickHandler(actions, section, 2));
            }
            for (ShowcaseItem item : section.getItems()) {
                // An image row is added only for a non-empty URL. The image and the text row below
                // it get the same mode: 0 when the entry has no action value, 1 otherwise.
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    ImageView image = new ImageView(requireContext());
                    image.setAdjustViewBounds(true);
                    list.addView(image);
                    ImageRequestFactory.request(requireContext(), item.getImageUrl()).into(image);
                    image.setOnClickListener(new ClickHandler(actions, item, TextUtils.isEmpty(item.getActionValue()) ? 0 : 1));
                }
                row(list, item.getTitle(), 16, Color.DKGRAY)
                        .setOnClickListener(new ClickHandler(actions, item, TextUtils.isEmpty(item.getActionValue()) ? 0 : 1));
            }
            for (ProductItem entry : section.getProducts()) {
                // A product id that is not in Realm gives null and is skipped, so no row appears
                // for it.
                Product product = RealmQueries.findProductById(Realm.getDefaultInstance(), entry.productId);
                if (product != null) {
                    row(list, product.getTitle(), 16, Color.DKGRAY).setOnClickListener(
                            v -> actions.performAction("PRODUCT", entry.productId, product.getTitle(), section));
                }
            }
            // The row is shown only when the section names a collection, and the tap is handed
            // over with mode 3.
            if (!TextUtils.isEmpty(section.getCollectionId())) {
                row(list, getString(app.res.R.string.see_all), 14, AppUtils.getPrimaryColor())
                        .setOnClickListener(new ClickHandler(actions, section, 3));
            }
        }
        return scrollView;
    }

    /**
     * Adds the row to the list and returns it so the caller can attach a listener. The padding is
     * 12dp on every side, and the size is applied in scaled pixels.
     */
    private TextView row(LinearLayout list, String text, int size, int color) {
        TextView row = new TextView(requireContext());
        int padding = AppUtils.dpToPx(requireContext(), 12);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setTextSize(size);
        row.setTextColor(color);
        list.addView(row);
        return row;
    }

    /** The showcase's sections, in order: the stored entries that are no other entry's child. */
    private static List<ShowcaseItem> sections(Realm realm) {
        // The results are copied into an ArrayList so that removeIf can drop entries from a
        // mutable list.
        List<ShowcaseItem> all = new ArrayList<>(realm.where(ShowcaseItem.class).findAll());
        // Collects every child id. For example, if A lists B and C, and B lists D, the set is {B,
        // C, D} and only A is kept. B is dropped even though it has children of its own.
        Set<String> children = new HashSet<>();
        for (ShowcaseItem item : all) {
            for (ShowcaseItem child : item.getItems()) {
                children.add(child.getId());
            }
        }
        all.removeIf(item -> children.contains(item.getId()));
        return all;
    }
}
