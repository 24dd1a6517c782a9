package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.w_2;

import java.util.ArrayList;
import java.util.List;

import app.model.Product;
import imageloader.ImageRequestFactory;

/**
 * The product detail's media pager: one page per media entry of the product (its image, or a
 * video's preview image). players holds each page's video player (null for images), so the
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
        this.mediaList = product.getMediaList() != null ? new ArrayList<>(product.getMediaList()) : new ArrayList<>();
        if (mediaList.isEmpty() && product.getImageUrl() != null) {
            mediaList.add(new Media(Media.TYPE_IMAGE, product.getImageUrl()));
        }
        for (int i = 0; i < mediaList.size(); i++) {
            players.add(null);
        }
    }

    /** Stops every video from playing (the screen goes to the background or another page shows). */
    public void pausePlayers() {
        for (w_2 player : players) {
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
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Media media = mediaList.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = Media.TYPE_VIDEO.equals(media.getType()) && media.getPreviewUrl() != null ? media.getPreviewUrl() : media.getUrl();
        if (url != null) {
            ImageRequestFactory.with(context).load(url).into(image);
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
