/*
 * Builds the bar from XML attributes only: its two-argument constructor inflates
 * document_news_top_bar with attachToRoot true, so the layout's views become this RelativeLayout's
 * own children.
 */
package com.brisaza.HZDInHand.Gen.DocumentNews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brisaza.HZDInHand.R;

/**
 * 文章类界面的标题栏：返回按钮 back_btn 和标题 title_txt（由使用的界面设置）
 */
public class DocumentNewsTopBar extends RelativeLayout {

    public DocumentNewsTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.document_news_top_bar, this, true);
    }
}
