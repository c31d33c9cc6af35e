package com.brisaza.HZDInHand.event;

/**
 * 切换页面时停止视频播放 (EventBus事件)
 */
public class Pause {
}
