/*
 * Only inflates its layout; the hosting screen looks up the inner views by id after adding this
 * bar, as ForumPostListGen does with the back button and title.
 */
package com.brisaza.HZDInHand.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brisaza.HZDInHand.R;

/**
 * 简单标题栏：返回按钮 back_btn 和标题 title_txt（由使用的界面设置）
 */
public class NavTopBarSimple extends RelativeLayout {

    public NavTopBarSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nav_top_bar_simple, this, true);
    }
}
