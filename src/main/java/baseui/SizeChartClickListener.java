package baseui;

import android.text.TextUtils;
import android.view.View;

import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import sizechartmodel.SizeChart;

/** The size chart row of the product screen: opens the chart's page, or else its image. */
public final class SizeChartClickListener implements View.OnClickListener {
    private final Theme1ProductDetailActivity activity;
    private final SizeChart sizeChart;

    public SizeChartClickListener(Theme1ProductDetailActivity activity, SizeChart sizeChart) {
        this.activity = activity;
        this.sizeChart = sizeChart;
    }

    @Override
    public void onClick(View view) {
        String target = !TextUtils.isEmpty(sizeChart.getUrl()) ? sizeChart.getUrl() : sizeChart.getImage();
        if (!TextUtils.isEmpty(target)) {
            AppUtils.openUrl(activity, target);
        }
    }
}
