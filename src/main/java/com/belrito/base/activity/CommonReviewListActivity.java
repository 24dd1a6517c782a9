package com.belrito.base.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.ReviewListAdapter;

import java.util.ArrayList;

import app.handlers.ReviewListClickListener;
import app.handlers.ReviewResultCallback;
import app.model.ReviewSortKey;
import app.model.SortParameter;
import app.shopify.ReviewPageCallback;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.ProductReview;

/** A product's reviews (extra "productId"), 10 at a time, more when scrolled to the end. */
public class CommonReviewListActivity extends BelritoBaseActivity {

    /**
     * The number of reviews asked for per backend page.
     */
    public static final int PAGE_SIZE = 10;

    public String productId;
    /** The next backend page to ask for. */
    public int currentPage;
    public long totalReviewCount;
    /** How many reviews the list held when the current batch started. */
    public int reviewOffset;
    public boolean loading;
    public ReviewSortKey sortKey;
    public final ArrayList<ProductReview> reviews = new ArrayList<>();
    public ReviewListAdapter adapter;
    public RecyclerView reviewRecycler;
    public TextView reviewCountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("productId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        reviewCountTv = new TextView(this);
        root.addView(reviewCountTv);
        Button write = new Button(this);
        write.setText(app.res.R.string.write_review_title);
        write.setOnClickListener(new ReviewListClickListener(this, 0));
        root.addView(write);
        Button sort = new Button(this);
        sort.setText(app.res.R.string.review_sort_title);
        sort.setOnClickListener(v -> chooseSort());
        root.addView(sort);
        reviewRecycler = new RecyclerView(this);
        reviewRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReviewListAdapter(this, reviews);
        reviewRecycler.setAdapter(adapter);
        // onScrolled also runs after layout changes, so this can fire many times at the end. The
        // loading flag lets only one request through.
        reviewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // False once the list can't scroll further down, which includes when all rows fit
                // on screen.
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        root.addView(reviewRecycler, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        reload(null);
    }

    /** Empties the list and loads the first reviews in the order of the sort key (null: the backend's). */
    public void reload(ReviewSortKey key) {
        sortKey = key;
        reviews.clear();
        adapter.notifyDataSetChanged();
        currentPage = 0;
        reviewOffset = 0;
        // Set before the request so a scroll can't start a second one meanwhile.
        loading = true;
        loadReviews(0, 0);
    }

    /** The next batch, when the list is scrolled to its end and reviews remain. */
    public void loadMore() {
        // totalReviewCount is 0 until the first answer sets it, so nothing more loads before then.
        // With 25 in total and 10 shown, this asks for currentPage; with 25 shown, it stops.
        if (!loading && reviews.size() < totalReviewCount) {
            loading = true;
            // Where this batch's reviews start in the list.
            reviewOffset = reviews.size();
            loadReviews(currentPage, 0);
        }
    }

    /** Asks for one backend page; loaded counts the reviews this batch already got. */
    public void loadReviews(int page, int loaded) {
        new IntegrationEndpointsApi(BelritoApplication.instance.apiClient).getReviewPage(productId, page, PAGE_SIZE,
                sortKey == null ? null : sortKey.value,
                new ReviewPageCallback(productId, page, sortKey, "reviewList", new ReviewResultCallback(this, loaded)));
    }

    /** The sort options the start loaded; the chosen one reloads the list in its order. */
    public void chooseSort() {
        ArrayList<String> keys = new ArrayList<>();
        for (Object option : BelritoApplication.instance.reviewSortList) {
            // Labels and keys are the same text, so the chosen label becomes the sort key.
            keys.add(option instanceof SortParameter ? ((SortParameter) option).getValue() : String.valueOf(option));
        }
        new AlertDialog.Builder(this)
                .setTitle(app.res.R.string.review_sort_title)
                .setItems(keys.toArray(new String[0]), (dialog, which) -> reload(new ReviewSortKey(keys.get(which))))
                .show();
    }

    public void openWriteReview() {
        Intent intent = new Intent(this, CommonCreateReviewListActivity.class);
        intent.putExtra("productId", productId);
        // Request 1. A success reloads the list in its current order.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Starts over from page 0 so the new review can appear in its sorted place.
            reload(sortKey);
        }
    }

    /** A page arrived: its reviews join the list. */
    public void showReviews(java.util.List<ProductReview> page) {
        reviews.addAll(page);
        adapter.notifyDataSetChanged();
        // Shows the backend's total, not the number loaded so far.
        reviewCountTv.setText("(" + totalReviewCount + ")");
    }
}
