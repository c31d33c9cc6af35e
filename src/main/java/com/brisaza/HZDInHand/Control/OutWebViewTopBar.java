/*
 * Only inflates its layout and wires nothing, so the hosting web screen must find the buttons by
 * id and attach their handlers.
 */
package com.brisaza.HZDInHand.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brisaza.HZDInHand.R;

/**
 * 网页标题栏：返回、标题、刷新和分享按钮（由网页界面设置）
 */
public class OutWebViewTopBar extends RelativeLayout {

    public OutWebViewTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.out_web_view_top_bar, this, true);
    }
}
