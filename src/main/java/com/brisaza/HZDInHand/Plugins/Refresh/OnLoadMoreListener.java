/*
 * Callback that SwipeToLoadLayout invokes when a downward scroll reaches the end of its target
 * list.
 */
package com.brisaza.HZDInHand.Plugins.Refresh;

/**
 * 上拉加载更多回调（SwipeToLoadLayout）
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
