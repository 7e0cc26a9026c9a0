package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/** Stand-in for LeanCloud IM's AVIMTextMessage (_lctype -1). */
@AVIMMessageType(type = -1)
public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    @Override protected void write(JSONObject o) { o.put("_lctext", text); }

    @Override protected void read(JSONObject o) { text = o.getString("_lctext"); }
}
