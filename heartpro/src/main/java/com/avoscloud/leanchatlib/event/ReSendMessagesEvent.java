package com.avoscloud.leanchatlib.event;

/**
 * 重发发送失败的消息
 */
public class ReSendMessagesEvent {
}
