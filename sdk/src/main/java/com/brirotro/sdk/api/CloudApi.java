package com.brirotro.sdk.api;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.cloud.CloudConfig;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.model.cloud.ConnectEvent;
import com.brirotro.sdk.model.cloud.VivalinkSettingsModel;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.repository.model.EventData;
import com.brirotro.sdk.utils.GSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's cloud: REST calls under the builder's baseUrl, with the token as a bearer. Every call
 * answers the server's JSON body ({code, message, data}); a body that is no JSON object becomes
 * {code: HTTP status, message: body}.
 */
public class CloudApi {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static class InstanceHolder {
        public static final CloudApi INSTANCE = new CloudApi();
    }

    public static CloudApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final String getBaseUrl() {
        String baseUrl = VitalClient.getInstance().getBuilder() == null ? null : (String) VitalClient.getInstance().getBuilder().getExtra(VitalClient.Builder.Key.baseUrl);
        return baseUrl == null ? CloudConfig.FORMAL_URL : baseUrl;
    }

    public final Observable<JsonObject> call(final String method, final String path, final Map<String, String> query, final String token, final Object body) {
        return Observable.fromCallable(() -> {
            HttpUrl.Builder url = HttpUrl.get(getBaseUrl()).newBuilder().addPathSegments(path);
            if (query != null) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url.build());
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            request.method(method, body == null ? null : RequestBody.create(JSON, body instanceof String ? (String) body : GSON.toJson(body)));
            try (Response response = client.newCall(request.build()).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    if (!json.has("code")) {
                        json.addProperty("code", response.code());
                    }
                    return json;
                } catch (RuntimeException e) {
                    JsonObject json = new JsonObject();
                    json.addProperty("code", response.code());
                    json.addProperty("message", text);
                    return json;
                }
            }
        });
    }

    public Observable<JsonObject> upload(String token, String projectId, List<EventData> events) {
        return call("POST", "ingestion/" + projectId + "/events", null, token, events);
    }

    /**
     * The payload is a JSON array of events already.
     */
    public Observable<JsonObject> upload(String token, String projectId, String events) {
        return call("POST", "ingestion/" + projectId + "/events", null, token, events);
    }

    public Observable<JsonObject> postData(String token, String projectId, List<EventData> events) {
        return call("POST", "ingestion/" + projectId + "/rts", null, token, events);
    }

    public Observable<JsonObject> postLogs(String token, String projectId, List<EventData> events) {
        return call("POST", "ingestion/" + projectId + "/logs", null, token, events);
    }

    public Observable<JsonObject> registerSubject(String token, String appId, String subjectId, Map<String, String> query) {
        return call("POST", "projects/" + appId + "/subjects/" + subjectId, query, token, "{}");
    }

    public Observable<JsonObject> bindKit(String token, String appId, int kitId, String sensorId) {
        Map<String, Object> body = new HashMap<>();
        body.put("sensorId", sensorId);
        return call("POST", "projects/" + appId + "/kits/" + kitId, null, token, body);
    }

    public Observable<JsonObject> getVivalinkSettings(String token, String appId, String tokenRequestId) {
        Map<String, String> query = new HashMap<>();
        query.put("tokenRequestId", tokenRequestId);
        return call("GET", "projects/" + appId + "/settings", query, token, null);
    }

    public Observable<JsonObject> uploadUserEvents(String token, String appId, List<CloudEvent> events) {
        return call("POST", "projects/" + appId + "/events/user", null, token, events);
    }

    public Observable<JsonObject> uploadSensorEvents(String token, String appId, List<CloudEvent> events) {
        return call("POST", "projects/" + appId + "/events/sensor", null, token, events);
    }

    public Observable<JsonObject> uploadConnectEvent(String token, String appId, ConnectEvent event) {
        return call("POST", "projects/" + appId + "/events/connect", null, token, event);
    }

    public Observable<JsonObject> getProviders(String token) {
        return call("GET", "providers", null, token, null);
    }

    public Observable<JsonObject> getToken(String appId, String appKey) {
        Map<String, Object> body = new HashMap<>();
        body.put("appId", appId);
        body.put("appKey", appKey);
        return call("POST", "token", null, null, body);
    }

    /**
     * Applies the settings the app stored (DeviceSetup): their fast-send switch.
     */
    public void syncSettings() {
        String value = VivaLINKMMKV.defaultMMKV().getString("vivalink_settings", "");
        VivalinkSettingsModel settings = value.isEmpty() ? null : GSON.fromJson(value, VivalinkSettingsModel.class);
        if (settings != null) {
            DeviceSetup.getInstance().setFastSendEnable(settings.fastSendEnable);
        }
        LogUtils.i("CloudApi", "settings synced, baseUrl = " + getBaseUrl());
    }
}
