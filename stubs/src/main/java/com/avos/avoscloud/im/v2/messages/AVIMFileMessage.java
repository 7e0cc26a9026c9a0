package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import standin.heartpro.LeanCloudApi;

/** Stand-in for LeanCloud IM's file messages: the file is uploaded to the in-memory LeanCloud when the message is sent (_lcfile). */
public class AVIMFileMessage extends AVIMTypedMessage {
    protected String localPath;
    protected JSONObject file = new JSONObject();

    public AVIMFileMessage() {
    }

    public AVIMFileMessage(String localPath) throws FileNotFoundException, IOException {
        if (!new File(localPath).exists()) throw new FileNotFoundException(localPath);
        this.localPath = localPath;
        JSONObject meta = new JSONObject();
        meta.put("size", new File(localPath).length());
        file.put("metaData", meta);
    }

    /** Called when the message is sent. */
    public void upload() throws IOException {
        if (localPath != null && file.getString("url") == null) {
            file.put("url", LeanCloudApi.saveFile(new File(localPath).getName(), Files.readAllBytes(new File(localPath).toPath())));
        }
    }

    public String getFileUrl() { return file.getString("url"); }

    public String getLocalFilePath() { return localPath; }

    protected JSONObject meta() { return file.getJSONObject("metaData") == null ? new JSONObject() : file.getJSONObject("metaData"); }

    @Override protected void write(JSONObject o) { o.put("_lcfile", file); }

    @Override protected void read(JSONObject o) {
        if (o.getJSONObject("_lcfile") != null) file = o.getJSONObject("_lcfile");
    }
}
