/*
 * Lists the stores of a multi-store app. onCreate sets up the RecyclerView over an empty adapter,
 * then loadStores asks ConfigEndpointsApi.getStores. Each outcome reaches this activity as a
 * CallbackResultTask posted to the UI thread.
 */
package com.belrito.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.CommonMultiStoreListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dispatch2.CallbackResultTask;
import app.res.R;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ConfigEndpointsApi;
import io.swagger.client.model.MultiStoreDto;

/** The stores of a multi-store app, loaded from the backend into the list. */
public class CommonMultiStoreListActivity extends BelritoBaseActivity {

    public CommonMultiStoreListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_multi_store_list);
        RecyclerView recycler = findViewById(R.id.storeRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the screen can show before the stores arrive.
        adapter = new CommonMultiStoreListAdapter(this, new ArrayList<>());
        recycler.setAdapter(adapter);
        loadStores();
    }

    public void loadStores() {
        new ConfigEndpointsApi(BelritoApplication.instance.apiClient).getStores(new ApiCallback<List<MultiStoreDto>>() {
            @Override
            public void onSuccess(List<MultiStoreDto> stores, int statusCode, Map<String, List<String>> headers) {
                // The store list travels as the single entry of the values array. runOnUiThread
                // moves it onto the main thread, where views may change.
                runOnUiThread(new CallbackResultTask(true, new Object[]{stores}, CommonMultiStoreListActivity.this));
            }

            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
                // A failure carries null values, and the exception and status code go no further.
                runOnUiThread(new CallbackResultTask(false, null, CommonMultiStoreListActivity.this));
            }
        });
    }
}
