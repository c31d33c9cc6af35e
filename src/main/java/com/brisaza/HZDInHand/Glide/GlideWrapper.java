/*
 * Static helpers that load a URL into an ImageView with Glide, optionally center-cropped with
 * rounded corners; load is the zero-radius case.
 */
package com.brisaza.HZDInHand.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public class GlideWrapper {

    public static void load(Context context, String url, ImageView imageView) {
        loadRoundImg(context, url, imageView, 0);
    }

    /**
     * radius > 0 时为圆角(px); url为空时清空图片
     */
    public static void loadRoundImg(Context context, String url, ImageView imageView, int radius) {
        // Clearing the view's Glide request before setting a null drawable stops an earlier load
        // from filling the view later, for example in a recycled list row.
        if (url == null || url.length() == 0) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        if (radius > 0) {
            Glide.with(context).load(url)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                    .into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
