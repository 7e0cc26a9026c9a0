package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/** Stand-in for LeanCloud IM's AVIMLocationMessage (_lctype -5). */
@AVIMMessageType(type = -5)
public class AVIMLocationMessage extends AVIMTypedMessage {
    private String text;
    private AVGeoPoint location;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public AVGeoPoint getLocation() { return location; }

    public void setLocation(AVGeoPoint location) { this.location = location; }

    @Override protected void write(JSONObject o) {
        o.put("_lctext", text);
        if (location != null) {
            JSONObject loc = new JSONObject();
            loc.put("latitude", location.getLatitude());
            loc.put("longitude", location.getLongitude());
            o.put("_lcloc", loc);
        }
    }

    @Override protected void read(JSONObject o) {
        text = o.getString("_lctext");
        JSONObject loc = o.getJSONObject("_lcloc");
        if (loc != null) location = new AVGeoPoint(loc.getDoubleValue("latitude"), loc.getDoubleValue("longitude"));
    }
}
