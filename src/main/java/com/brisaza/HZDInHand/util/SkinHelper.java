/*
 * Loads a rounded image through GlideWrapper with a grayscale color filter applied to the
 * ImageView.
 */
package com.brisaza.HZDInHand.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.brisaza.HZDInHand.Glide.GlideWrapper;

/**
 * 灰色皮肤
 */
public class SkinHelper {

    /**
     * 与 GlideWrapper.loadRoundImg 相同, 但图片显示为灰色
     */
    public static void loadGrayImage(Context context, String url, ImageView imageView, int radius) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps every pixel to gray; the filter stays on the view for any image it
        // shows later.
        colorMatrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        GlideWrapper.loadRoundImg(context, url, imageView, radius);
    }
}
