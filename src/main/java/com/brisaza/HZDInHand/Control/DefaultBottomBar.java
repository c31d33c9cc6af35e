/*
 * A home-screen bottom bar whose tab positions map to view ids through TAB_IDS, plus a centre
 * button handled on its own. Clicking a tab calls selectTab with its position, which recolours the
 * tabs and then notifies the listener. The index the listener sees is therefore the array
 * position, with 4 reserved for the centre.
 */
package com.brisaza.HZDInHand.Control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

/**
 * 首页底栏：0 新闻、1 门户、2 直播、3 服务、中间语音按钮（位置 4）、5 我的
 */
public class DefaultBottomBar extends LinearLayout {
    /**
     * The 0 at position 4 is a gap, so the tabs after the centre keep their indexes without a tab
     * view there; both loops skip 0 entries instead of looking them up.
     */
    private static final int[] TAB_IDS = {R.id.bottom_tab_news, R.id.bottom_tab_portal,
            R.id.bottom_tab_live, R.id.bottom_tab_service, 0, R.id.bottom_tab_mine};
    private OnSelectBottomTabListener onSelectBottomTabListener;
    private OnClickCenterListener onClickCenterListener;

    public DefaultBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.default_bottom_bar, this, true);

        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == 0) {
                continue;
            }
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        findViewById(R.id.bottom_tab_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the centre listener directly, so setOnClickCenterListener must run before
                // the centre button can be clicked.
                onClickCenterListener.OnClickCenterClick(v);
            }
        });
    }

    /**
     * 选中一个标签（红色显示）并通知监听者
     */
    public void selectTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == 0) {
                continue;
            }
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(
                    Color.parseColor(i == index ? "#e52319" : "#333333"));
        }
        // Tab clicks also reach this call, so setOnSelectBottomTabListener must be set first.
        // Calling selectTab from code fires the listener too: selectTab(0) both colours the news
        // tab and notifies.
        onSelectBottomTabListener.OnSelectBottomTabClick(index);
    }

    public void setOnSelectBottomTabListener(OnSelectBottomTabListener onSelectBottomTabListener) {
        this.onSelectBottomTabListener = onSelectBottomTabListener;
    }

    public void setOnClickCenterListener(OnClickCenterListener onClickCenterListener) {
        this.onClickCenterListener = onClickCenterListener;
    }

    public interface OnSelectBottomTabListener {
        void OnSelectBottomTabClick(int index);
    }

    public interface OnClickCenterListener {
        void OnClickCenterClick(View view);
    }
}
