/*
 * Saves the drawable resource ids of a chosen skin in shared preferences under fixed keys, and
 * getSkinResId reads them back with a fallback. The constructor applies the skin at once:
 * setTypeSkin first resets seven keys to 0, then writes ids for type 0, 1 or 2. Any other type
 * leaves those seven keys at 0, so readers get their own default images.
 */
package com.brisaza.HZDInHand;

import android.content.Context;

import com.brisaza.HZDInHand.util.SprfUtil;

/**
 * 皮肤模型
 */

public class SkinConfig {
    /**
     * Used only to reach shared preferences through SprfUtil.
     */
    private Context context;
    // 皮肤类型（0：默认皮肤）
    private int type = 0;

    public SkinConfig(Context context, int type) {
        this.context = context;
        this.type = type;
        setTypeSkin();
    }

    /**
     * The reset comes first so that a type outside 0–2 clears ids saved by an earlier skin. "more"
     * is not reset; only the switch writes it.
     */
    private void setTypeSkin() {
        SprfUtil.setInt(context, "top_bar", 0);
        SprfUtil.setInt(context, "tab_layout_back", 0);
        SprfUtil.setInt(context, "view_paper_back", 0);
        SprfUtil.setInt(context, "center_btn", 0);
        SprfUtil.setInt(context, "left_btn", 0);
        SprfUtil.setInt(context, "right_btn_1", 0);
        SprfUtil.setInt(context, "right_btn_2", 0);

        // Each case writes the same eight keys. Types 0 and 2 share the center button image.
        switch (type) {
            case 0:
                SprfUtil.setInt(context, "top_bar", R.drawable.default_top_bar_back);
                SprfUtil.setInt(context, "tab_layout_back", R.drawable.tab_bar_background);
                SprfUtil.setInt(context, "view_paper_back", R.drawable.top_viewpaper_background);
                SprfUtil.setInt(context, "center_btn", R.drawable.default_top_bar_center_btn);
                SprfUtil.setInt(context, "left_btn", R.drawable.default_top_bar_left_btn);
                SprfUtil.setInt(context, "right_btn_1", R.drawable.default_top_bar_right_btn_1);
                SprfUtil.setInt(context, "right_btn_2", R.drawable.default_top_bar_right_btn_2);
                SprfUtil.setInt(context, "more", R.drawable.nav_right_btn);
                break;
            case 1:
                SprfUtil.setInt(context, "top_bar", R.drawable.default_top_bar_back_1);
                SprfUtil.setInt(context, "tab_layout_back", R.drawable.tab_bar_background_1);
                SprfUtil.setInt(context, "view_paper_back", R.drawable.top_viewpaper_background_1);
                SprfUtil.setInt(context, "center_btn", R.drawable.default_top_bar_center_btn_1);
                SprfUtil.setInt(context, "left_btn", R.drawable.default_top_bar_left_btn_1);
                SprfUtil.setInt(context, "right_btn_1", R.drawable.default_top_bar_right_btn_11);
                SprfUtil.setInt(context, "right_btn_2", R.drawable.default_top_bar_right_btn_22);
                SprfUtil.setInt(context, "more", R.drawable.nav_right_btn);
                break;
            case 2:
                SprfUtil.setInt(context, "top_bar", R.drawable.default_top_bar_back_gray);
                SprfUtil.setInt(context, "tab_layout_back", R.drawable.tab_bar_background_gray);
                SprfUtil.setInt(context, "view_paper_back", R.drawable.top_viewpaper_background_gray);
                SprfUtil.setInt(context, "center_btn", R.drawable.default_top_bar_center_btn);
                SprfUtil.setInt(context, "left_btn", R.drawable.default_top_bar_left_btn_gray);
                SprfUtil.setInt(context, "right_btn_1", R.drawable.default_top_bar_right_btn_1_gray);
                SprfUtil.setInt(context, "right_btn_2", R.drawable.default_top_bar_right_btn_2_gray);
                SprfUtil.setInt(context, "more", R.drawable.nav_right_btn_gray);
                break;
        }
    }

    /**
     * 保存的皮肤图片，未设置皮肤时用默认图片
     */
    public static int getSkinResId(Context context, String skinKey, int defaultResId) {
        // 0 means unset. For example, "top_bar" never saved reads as 0 and defaultResId is
        // returned, while a saved id is returned as stored.
        int resId = SprfUtil.getInt(context, skinKey, 0);
        return resId != 0 ? resId : defaultResId;
    }
}
