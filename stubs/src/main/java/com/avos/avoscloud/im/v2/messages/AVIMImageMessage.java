package com.avos.avoscloud.im.v2.messages;

import android.graphics.BitmapFactory;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Stand-in for LeanCloud IM's AVIMImageMessage (_lctype -2): width and height go into the file's metaData. */
@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMFileMessage {

    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws FileNotFoundException, IOException {
        super(localPath);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, o);
        meta().put("width", o.outWidth);
        meta().put("height", o.outHeight);
    }

    public int getWidth() { return meta().getIntValue("width"); }

    public int getHeight() { return meta().getIntValue("height"); }
}
