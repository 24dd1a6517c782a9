/*
 * Finishes setting up the product detail screen on the first global layout pass, once view heights
 * such as the summary layout's are known. It sizes the media pager, attaches its adapter and
 * page-change handling, configures the page indicator, and then unregisters itself. The activity's
 * isInitialized flag is shared with the activity and keeps the setup from running twice.
 */
package app.productdetail.listener;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.w_2;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;
import com.belrito.base.model.Media;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import config.AppConfig;

public class ProductDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The listener reads and writes this activity's fields directly, including the pager, its
     * adapter, the indicator and isInitialized.
     */
    public final Theme1ProductDetailActivity activity;

    public ProductDetailLayoutListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        try {
            if (!activity.isInitialized) {
                activity.isInitialized = true;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.imagePager.getLayoutParams();
                // Stops scanning at the first media item whose type is "Video"; the result later
                // decides the offscreen page limit.
                boolean hasVideo = false;
                for (Media media : activity.product.getMediaList()) {
                    if ("Video".equals(media.getType())) {
                        hasVideo = true;
                        break;
                    }
                }
                // A square image shape makes the pager as tall as the screen is wide.
                if ("SQUARE".equals(AppConfig.getImageShape())) {
                    layoutParams.height = AppUtils.getScreenWidth(activity.getContext());
                } else {
                    // Otherwise the pager gets the screen height left after the add-to-cart bar, a
                    // 16dp margin, the toolbar, the summary layout, cutout insets and the status
                    // bar. For example, 2000 - 150 - 48 - 168 - 600 - 0 - 72 = 962 px.
                    int screenHeight = AppUtils.getScreenHeight(activity);
                    // The status bar height comes from the platform dimen resource; an id of 0
                    // (not found) leaves the height at 0.
                    int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusbarHeight = 0;
                    if (statusBarHeightId > 0) {
                        statusbarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
                    }
                    int cutHeight = 0;
                    // DisplayCutout exists only from API 28, so older devices subtract no cutout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout displayCutout =
                                activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                        if (displayCutout != null) {
                            // The cutout's top and bottom insets are taken off the height below.
                            cutHeight = displayCutout.getSafeInsetTop() + displayCutout.getSafeInsetBottom();
                        }
                    }
                    layoutParams.height = (int) (screenHeight - activity.getResources().getDimension(core.R.dimen.base_add_to_cart_height) - AppUtils.dpToPx(activity, 16) - activity.getResources().getDimension(core.R.dimen.base_toolbar_height) - activity.summaryLayout.getHeight() - cutHeight - statusbarHeight);
                }
                // Media is prepared before the adapter is built from the same product.
                activity.product.prepareMedia();
                activity.imagePagerAdapter = new ProductDetailImagePagerAdapter(activity, activity.product);
                activity.imagePager.setAdapter(activity.imagePagerAdapter);
                if (hasVideo) {
                    // With a video present, a page limit of 1 keeps one neighbouring page alive on
                    // each side.
                    activity.imagePager.setOffscreenPageLimit(1);
                }
                activity.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (activity.product.getMediaList() != null && activity.product.getMediaList().size() >= 2) {
                            activity.titleIndicator.setVisibility(View.VISIBLE);
                        }
                        if (!activity.imagePagerAdapter.players.isEmpty()) {
                            for (w_2 exoPlayer : activity.imagePagerAdapter.players) {
                                if (exoPlayer != null && exoPlayer != activity.imagePagerAdapter.players.get(position)) {
                                    exoPlayer.Y(0);
                                    exoPlayer.u(false);
                                }
                            }
                        }
                        if (!activity.imagePagerAdapter.players.isEmpty() && activity.imagePagerAdapter.players.get(position) != null &&
                                activity.imagePagerAdapter.players.get(position).getPlaybackState() == Player.STATE_READY) {
                            activity.titleIndicator.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                activity.setupImagePager(activity.product, activity.imagePager);

                activity.titleIndicator.setViewPager(activity.imagePager);
                activity.titleIndicator.setFillColor(AppUtils.getThemeColor());
                activity.titleIndicator.setPageColor(activity.getResources().getColor(theme.R.color.base_indicator));
                activity.titleIndicator.setStrokeWidth(0);

                // Fewer than two media items hide the indicator, while a null media list leaves it
                // visible.
                if (activity.product.getMediaList() != null && activity.product.getMediaList().size() < 2) {
                    activity.titleIndicator.setVisibility(View.GONE);
                }
                // Unregistering from the summary layout happens only on the success path, so a
                // thrown exception keeps the listener active for a retry.
                activity.summaryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        } catch (Exception e) {
            // A setup that failed before the pager got its adapter runs again on the next layout
            // pass; the listener is still registered.
            activity.isInitialized = activity.imagePager.getAdapter() != null;
        }
    }
}
