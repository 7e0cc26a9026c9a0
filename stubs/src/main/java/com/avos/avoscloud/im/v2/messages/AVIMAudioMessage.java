package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Stand-in for LeanCloud IM's AVIMAudioMessage (_lctype -3): the duration in seconds goes into the file's metaData. */
@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMFileMessage {

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws FileNotFoundException, IOException {
        super(localPath);
        double duration = 0;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(localPath);
            String ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms != null) duration = Long.parseLong(ms) / 1000.0;
            r.release();
        } catch (Exception e) {
            // not a file the platform can read: no duration
        }
        meta().put("duration", duration);
    }

    public double getDuration() { return meta().getDoubleValue("duration"); }
}
