/*
 * LinearLayout that wraps a list and places hidden header and footer tip views around it, turning
 * a drag down at the top or up at the bottom into a refresh or load-more callback.
 * onInterceptTouchEvent takes over a vertical drag past the touch slop only when the list is at
 * that edge. onTouchEvent then updates the tip text and, on release, fires a listener once the
 * drag reaches 60dp. isRefreshing then blocks every touch until the owner calls
 * onHeaderRefreshComplete or onFooterRefreshComplete, so each callback must be followed by one of
 * those.
 */
package com.brisaza.HZDInHand.Plugins.PullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住列表的下拉刷新/上拉加载控件：列表在顶部时下拉刷新，在底部时上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {
    private TextView headerView;
    private TextView footerView;
    /**
     * The last AbsListView among the inflated children; the edge checks use it, so the layout
     * needs one as a direct child.
     */
    private AbsListView listView;
    /**
     * The system touch slop in px; smaller moves are left to the list as taps or scrolls.
     */
    private final int touchSlop;
    /**
     * 60dp in px, for example 180 at density 3; a drag must reach this distance to trigger a
     * callback.
     */
    private final int refreshDistance;
    /**
     * Raw Y of the last ACTION_DOWN, recorded during intercept because that sees every down even
     * when a child handles it.
     */
    private float downY;
    /**
     * True from a triggered callback until the matching complete call; while true, drags are not
     * intercepted and touches that reach this view are swallowed.
     */
    private boolean isRefreshing = false;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children from XML exist, so the list can be found among them.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
            }
        }
        headerView = createTipView("下拉刷新");
        // The header at index 0 sits above the list and the footer at the end below it; both start
        // GONE.
        addView(headerView, 0);
        footerView = createTipView("上拉加载");
        addView(footerView);
    }

    private TextView createTipView(String text) {
        TextView tipView = new TextView(getContext());
        tipView.setText(text);
        tipView.setTextColor(Color.parseColor("#888888"));
        tipView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tipView.setPadding(0, padding, 0, padding);
        tipView.setVisibility(View.GONE);
        return tipView;
    }

    private boolean isListAtTop() {
        // An empty list counts as at the top, as does one whose first item is fully in view with
        // its top at or below the top padding.
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean isListAtBottom() {
        int lastIndex = listView.getChildCount() - 1;
        // lastIndex < 0 means there are no children, which counts as at the bottom; otherwise the
        // last adapter item must be visible and end inside the bottom padding.
        return lastIndex < 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(lastIndex).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down is recorded but not intercepted, so the list still receives taps and
            // scrolls.
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !isRefreshing) {
            float deltaY = ev.getRawY() - downY;
            // For example, with touchSlop 24, a drag of +30 with the list at the top is
            // intercepted for refresh, while the same drag mid-list is left to the list; once this
            // returns true, the rest of the gesture goes to onTouchEvent here.
            return (deltaY > touchSlop && isListAtTop()) || (deltaY < -touchSlop && isListAtBottom());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing, every touch is consumed, so no new pull can start until a complete
        // call arrives.
        if (isRefreshing) {
            return true;
        }
        // Measured from the down position, so the header shows 松开刷新 once the finger is
        // refreshDistance below where it started.
        float deltaY = event.getRawY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Both tips are updated on every move, so a drag that changes direction switches
                // which one shows.
                showTip(headerView, deltaY > 0 && isListAtTop(), deltaY >= refreshDistance ? "松开刷新" : "下拉刷新");
                showTip(footerView, deltaY < 0 && isListAtBottom(), -deltaY >= refreshDistance ? "松开加载" : "上拉加载");
                break;
            case MotionEvent.ACTION_UP:
                // The edge is checked again at release; with refreshDistance 180, a release at
                // deltaY 200 with the list at the top fires the header listener, which must
                // already be set.
                if (deltaY >= refreshDistance && isListAtTop()) {
                    isRefreshing = true;
                    showTip(headerView, true, "正在刷新...");
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else if (-deltaY >= refreshDistance && isListAtBottom()) {
                    isRefreshing = true;
                    showTip(footerView, true, "正在加载...");
                    onFooterRefreshListener.onFooterRefresh(this);
                } else {
                    // A release short of the distance hides both tips and fires nothing.
                    headerView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                headerView.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    private void showTip(TextView tipView, boolean visible, String text) {
        tipView.setText(text);
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onHeaderRefreshComplete() {
        // Called by the owner when its data arrives; clearing isRefreshing lets touches through
        // again.
        isRefreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void onFooterRefreshComplete() {
        isRefreshing = false;
        footerView.setVisibility(View.GONE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
