/*
 * A home-screen title bar that inflates its layout and fills five images from the saved skin, each
 * with its own bundled drawable as a fallback. The left button opens the user centre screen; no
 * other button gets a listener here.
 */
package com.brisaza.HZDInHand.Control;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brisaza.HZDInHand.Gen.User.UserCenterGen;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.SkinConfig;

/**
 * 首页标题栏：背景、左侧用户中心按钮、中间标志、右侧两个按钮（图片取自 SkinConfig 保存的皮肤；
 * 右侧按钮先隐藏，由设置其点击事件的页面显示）
 */
public class DefaultTopBar extends RelativeLayout {

    public DefaultTopBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.default_top_bar, this, true);

        // Each image passes its own skin key and default drawable, so SkinConfig.getSkinResId
        // decides per image which resource to show.
        showSkinImage(R.id.iv_top_bar_back, "top_bar", R.drawable.default_top_bar_back);
        showSkinImage(R.id.left_btn, "left_btn", R.drawable.default_top_bar_left_btn);
        showSkinImage(R.id.center_btn, "center_btn", R.drawable.default_top_bar_center_btn);
        showSkinImage(R.id.right_btn_1, "right_btn_1", R.drawable.default_top_bar_right_btn_1);
        showSkinImage(R.id.right_btn_2, "right_btn_2", R.drawable.default_top_bar_right_btn_2);

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserCenterGen.class));
            }
        });
    }

    /**
     * 显示皮肤图片，未设置皮肤时用默认皮肤
     */
    private void showSkinImage(int viewId, String skinKey, int defaultResId) {
        ((ImageView) findViewById(viewId)).setImageResource(SkinConfig.getSkinResId(getContext(), skinKey, defaultResId));
    }
}
