package kiwi;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import sizechartmodel.SizeChart;

/**
 * The answer of the size chart service for one product: a chart shows the size chart row (which
 * opens the chart's URL), no chart or a failed request hides it.
 */
public final class KiwiSizeChartCallback {
    private final Theme1ProductDetailActivity activity;
    private final ViewGroup group;
    private final SizeChart sizeChart;

    public KiwiSizeChartCallback(Theme1ProductDetailActivity activity, ViewGroup group, SizeChart sizeChart) {
        this.activity = activity;
        this.group = group;
        this.sizeChart = sizeChart;
    }

    public void onResult(boolean success, String body) {
        // The answer can arrive after the screen has begun closing; the views are then left
        // untouched.
        if (activity.isFinishing()) {
            return;
        }
        if (success && hasChart(body)) {
            group.setVisibility(View.VISIBLE);
            activity.showSizeChart(group, sizeChart);
        } else {
            group.setVisibility(View.GONE);
            // Clearing the listener keeps a hidden row from still opening a chart set up on an
            // earlier result.
            group.setOnClickListener(null);
        }
    }

    private static boolean hasChart(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        String text = body.trim();
        // After trimming, a body of only {}, [] or null counts as no chart, so " {} " hides the
        // row.
        return !text.isEmpty() && !text.equals("{}") && !text.equals("[]") && !text.equals("null");
    }
}
