/*
 * Pages through a product's media in the detail screen. The constructor fixes the page list: the
 * product's media, or its single image when it has none. It also sizes players to match.
 * instantiateItem builds an image page, or hands video entries to videoPage, which records that
 * page's player in players at the page's position. pausePlayers walks that list, and destroyItem
 * only removes the view, so a player stays in players after its page goes.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.w_2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.handlers.VideoOverlayListener;
import app.model.Product;
import app.res.R;
import app.ui.listeners.FilterActionClickListener;
import events.HideIndicatorEvent;
import events.VideoFullscreenEvent;
import imageloader.ImageRequestFactory;

/**
 * The product detail's media pager: one page per media entry of the product (its image, or a
 * video's preview image over its player). players holds each page's video player (null for images), so the
 * screen can rewind, pause and release them.
 */
public class ProductDetailImagePagerAdapter extends PagerAdapter {

    public final Context context;
    public final Product product;
    public final List<Media> mediaList;
    public final ArrayList<w_2> players = new ArrayList<>();

    public ProductDetailImagePagerAdapter(Context context, Product product) {
        this.context = context;
        this.product = product;
        // A copy, so adding the fallback image below leaves the product's own list unchanged.
        this.mediaList = product.getMediaList() != null ? new ArrayList<>(product.getMediaList()) : new ArrayList<>();
        if (mediaList.isEmpty() && product.getImageUrl() != null) {
            mediaList.add(new Media(Media.TYPE_IMAGE, product.getImageUrl()));
        }
        // One null slot per page, so players.set in videoPage is always in range and
        // players.size() always equals getCount().
        for (int i = 0; i < mediaList.size(); i++) {
            players.add(null);
        }
    }

    /** Stops every video from playing (the screen goes to the background or another page shows). */
    public void pausePlayers() {
        for (w_2 player : players) {
            // Slots stay null for image pages and for video pages not built yet.
            if (player != null) {
                player.u(false);
            }
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Media media = mediaList.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A video with a preview loads the preview, and a video without one loads its own url.
        // Either way this image becomes the video page's poster.
        String url = Media.TYPE_VIDEO.equals(media.getType()) && media.getPreviewUrl() != null ? media.getPreviewUrl() : media.getUrl();
        if (url != null) {
            ImageRequestFactory.with(context).load(url).into(image);
        }
        if (Media.TYPE_VIDEO.equals(media.getType())) {
            View page = videoPage(media, image, position);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    /**
     * A video page: the player view under its preview image and play button; playing shows the
     * overlay with +10 s and full screen (VideoOverlayListener).
     */
    private View videoPage(Media media, ImageView poster, int position) {
        // Layers bottom to top: player view, poster, centred play button, then the overlay across
        // the top.
        RelativeLayout page = new RelativeLayout(context);
        PlayerView playerView = new PlayerView(context);
        playerView.setId(R.id.video_player);
        w_2 player = new w_2(media.getUrl());
        playerView.setPlayer(player);
        // A page rebuilt at the same position puts its new player in this slot.
        players.set(position, player);
        page.addView(playerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        page.addView(poster, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setOnClickListener(v -> {
            player.u(true);
            // HideIndicatorEvent goes out on EventBus's default bus for whichever screen
            // subscribes.
            EventBus.getDefault().post(new HideIndicatorEvent());
        });
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        page.addView(play, center);
        RelativeLayout overlay = new RelativeLayout(context);
        // The overlay and its fullscreen button start hidden; VideoOverlayListener gets both along
        // with the poster, play button and player view.
        overlay.setVisibility(View.GONE);
        ImageView forward = new ImageView(context);
        forward.setImageResource(android.R.drawable.ic_media_ff);
        forward.setOnClickListener(new FilterActionClickListener(player));
        overlay.addView(forward);
        ImageView fullscreen = new ImageView(context);
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreen.setVisibility(View.GONE);
        // The event carries the media and the value of player.S() at the moment of the tap.
        fullscreen.setOnClickListener(v -> EventBus.getDefault().post(new VideoFullscreenEvent(media, player.S())));
        RelativeLayout.LayoutParams end = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        end.addRule(RelativeLayout.ALIGN_PARENT_END);
        overlay.addView(fullscreen, end);
        page.addView(overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        player.addListener(new VideoOverlayListener(overlay, poster, play, playerView, fullscreen));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
