package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for LeanCloud IM's AVIMMessageManager: the handlers that receive the typed messages of open clients. */
public class AVIMMessageManager {
    static final List<AVIMTypedMessageHandler<AVIMTypedMessage>> handlers = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void registerMessageHandler(Class<? extends AVIMMessage> cls, AVIMTypedMessageHandler handler) {
        handlers.add(handler);
    }
}
