package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in for LeanCloud IM's AVIMTypedMessage: its fields are written to and read from the _lc* keys of the content. */
public class AVIMTypedMessage extends AVIMMessage {
    private int messageType;
    protected Map<String, Object> attrs;

    public AVIMTypedMessage() {
        AVIMMessageType t = getClass().getAnnotation(AVIMMessageType.class);
        if (t != null) messageType = t.type();
    }

    public int getMessageType() { return messageType; }

    protected void setMessageType(int messageType) { this.messageType = messageType; }

    public Map<String, Object> getAttrs() { return attrs; }

    public void setAttrs(Map<String, Object> attrs) { this.attrs = attrs; }

    /** Fields of the subclass go into the JSON here. */
    protected void write(JSONObject o) {
    }

    protected void read(JSONObject o) {
    }

    @Override
    public String getContent() {
        JSONObject o = new JSONObject();
        o.put("_lctype", messageType);
        if (attrs != null) o.put("_lcattrs", attrs);
        write(o);
        return o.toJSONString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setContent(String content) {
        JSONObject o = JSON.parseObject(content);
        messageType = o.getIntValue("_lctype");
        attrs = o.getJSONObject("_lcattrs");
        read(o);
    }
}
