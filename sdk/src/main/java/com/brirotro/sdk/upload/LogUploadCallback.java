/*
 * Handles the token refresh that LogUploader starts after a batch gets code 401. Both outcomes
 * fail the batch's emitter with the original response text. The batch is never marked as uploaded,
 * so its events stay in the database for a later run.
 */
package com.brirotro.sdk.upload;

import com.google.gson.JsonObject;
import com.brirotro.sdk.Callback;

import io.reactivex.ObservableEmitter;

import java.util.Map;

public class LogUploadCallback implements Callback {

    public final LogUploader logUploader;
    public final JsonObject responseJson;
    public final ObservableEmitter emitter;

    public LogUploadCallback(final LogUploader logUploader, final JsonObject responseJson, final ObservableEmitter emitter) {
        this.logUploader = logUploader;
        this.responseJson = responseJson;
        this.emitter = emitter;
    }

    @Override
    public void onComplete(Map<String, Object> data) {
        // A successful refresh still fails this batch; only a later run resends it with the new
        // token.
        emitter.onError(new Throwable("ingestion error: " + responseJson.toString()));
    }

    @Override
    public void onError(int errorCode, String message) {
        emitter.onError(new Throwable("ingestion error: " + responseJson.toString()));
    }
}
