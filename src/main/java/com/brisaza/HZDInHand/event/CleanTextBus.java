package com.brisaza.HZDInHand.event;

/**
 * 清空语音助手的文字 (EventBus事件)
 */
public class CleanTextBus {
}
