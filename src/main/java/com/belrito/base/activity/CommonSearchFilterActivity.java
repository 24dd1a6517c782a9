/*
 * Lists the filter groups gathered in filterItems by their ids and, on a tap, returns the tapped
 * group's id as "filterId" with RESULT_OK, then closes.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.res.R;
import app.tasks.ActionTask;
import filters.FilterGroup;

/** Picks one of the store's search filters (stored with the configuration); answers its id as "filterId". */
public class CommonSearchFilterActivity extends BelritoBaseActivity {

    public static final int REQUEST_CODE = 300;

    public final ArrayList<FilterGroup> filterItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_filter);
        // The task runs synchronously here, and the rows are built from filterItems right after it
        // returns, so only groups present at that moment are listed.
        new ActionTask(this, true).run();
        // Rows are added in filterItems order, so a row's position is also that group's index in
        // filterItems, which the click handler relies on.
        ArrayList<String> rows = new ArrayList<>();
        for (FilterGroup group : filterItems) {
            rows.add(group.id);
        }
        ListView list = findViewById(R.id.filterList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("filterId", filterItems.get(position).id));
            finish();
        });
    }
}
