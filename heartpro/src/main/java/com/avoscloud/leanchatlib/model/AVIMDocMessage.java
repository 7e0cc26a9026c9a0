package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 医生小结消息，内容在 attrs 里
 */
@AVIMMessageType(type = 8)
public class AVIMDocMessage extends AVIMTypedMessage {
}
