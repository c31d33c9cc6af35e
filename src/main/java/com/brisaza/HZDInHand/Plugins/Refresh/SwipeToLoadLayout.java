/*
 * Adds load-more to SwipeRefreshLayout. After inflation it watches the child RecyclerView with id
 * swipe_target. When a downward scroll reaches the end of that list, it sets loadingMore and calls
 * the load-more listener. Refresh callbacks pass through an adapter to the parent's mechanism.
 * loadingMore stays true until the caller resets it with setLoadingMore(false), so reaching the
 * end fires at most once per load.
 */
package com.brisaza.HZDInHand.Plugins.Refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brisaza.HZDInHand.R;

/**
 * 下拉刷新（SwipeRefreshLayout）加上拉加载更多：目标列表 swipe_target 滚到最后一项时加载更多
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    /**
     * Set before the listener runs; while true, further scrolls to the end are ignored.
     */
    private boolean loadingMore = false;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a RecyclerView with id swipe_target, or the cast and
        // listener setup cannot work.
        RecyclerView target = (RecyclerView) findViewById(R.id.swipe_target);
        target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolling toward later items; canScrollVertically(1) being
                // false means nothing more remains below.
                if (dy > 0 && loadMoreEnabled && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    // 全名：在本类中 OnRefreshListener 指父类的 SwipeRefreshLayout.OnRefreshListener
    public void setOnRefreshListener(final com.brisaza.HZDInHand.Plugins.Refresh.OnRefreshListener onRefreshListener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshListener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
}
