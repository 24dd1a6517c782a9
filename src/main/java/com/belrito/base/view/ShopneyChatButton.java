package com.belrito.base.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrito.base.util.AppUtils;

import app.res.R;

/** The chat button's icon: the chat bubble in the store's primary colour. */
public class ShopneyChatButton extends AppCompatImageView {

    public ShopneyChatButton(Context context) {
        // Goes through the two-argument constructor, so views made in code also get the icon.
        this(context, null);
    }

    public ShopneyChatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawableByType(context, this);
    }

    /** Gives imageView the chat icon, tinted with the primary colour. */
    public static void setImageDrawableByType(Context context, ImageView imageView) {
        // A null view gets nothing and does not throw.
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(R.drawable.ic_base_chat);
        // SRC_IN keeps the icon's shape and paints it entirely in the primary colour.
        imageView.setColorFilter(AppUtils.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }
}
