package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import standin.heartpro.LeanCloudApi;

/** Stand-in for LeanCloud's AVFile: saving puts the bytes into the in-memory LeanCloud, which serves them by url. */
public class AVFile {
    private final String name;
    private final byte[] data;
    private String url;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public static AVFile withAbsoluteLocalPath(String name, String path) throws FileNotFoundException, IOException {
        File f = new File(path);
        if (!f.exists()) throw new FileNotFoundException(path);
        return new AVFile(name, Files.readAllBytes(f.toPath()));
    }

    public String getUrl() { return url; }

    public String getName() { return name; }

    public void save() {
        url = LeanCloudApi.saveFile(name, data);
    }

    public void saveInBackground(final SaveCallback callback) {
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                callback.done(null);
            }
        });
    }
}
