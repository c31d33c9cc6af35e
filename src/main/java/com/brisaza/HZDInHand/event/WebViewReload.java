package com.brisaza.HZDInHand.event;

/**
 * 重新加载网页 (EventBus事件)
 */
public class WebViewReload {
}
