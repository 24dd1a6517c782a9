package baseui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import sizechartmodel.SizeChart;

/** The size chart row of the product screen: opens the chart's page in the size guide, or else its image in the photo viewer. */
public final class SizeChartClickListener implements View.OnClickListener {
    private final Theme1ProductDetailActivity activity;
    private final SizeChart sizeChart;

    public SizeChartClickListener(Theme1ProductDetailActivity activity, SizeChart sizeChart) {
        this.activity = activity;
        this.sizeChart = sizeChart;
    }

    @Override
    public void onClick(View view) {
        // A URL takes precedence over an image. If both are null or empty, the tap does nothing.
        if (!TextUtils.isEmpty(sizeChart.getUrl())) {
            activity.startActivity(new Intent(activity, SizeGuideActivity.class).putExtra("url", sizeChart.getUrl()));
        } else if (!TextUtils.isEmpty(sizeChart.getImage())) {
            activity.startActivity(new Intent(activity, Theme2ShowPhotoActivity.class).putExtra("photoUrl", sizeChart.getImage()));
        }
    }
}
