/*
 * Carries the settings for connecting to one BLE device: retry counts and timeouts for connecting
 * and for service discovery, an auto-connect flag, an RSSI threshold and a map of extra values. A
 * Builder starts from the class defaults. Each setter overwrites one value and returns the builder
 * for chaining. build() passes the builder to the private constructor, which copies the scalar
 * values. The extras map is handed over by reference, not copied, so the options and the builder
 * that made them keep working on one map.
 */
package com.brirotro.sdk.common.ble.connect;

import com.brirotro.sdk.utils.GSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * BLE设备连接时传入连接参数
 * <p>
 * 1. 连接超时
 * 2. 发现service超时
 * 3. 其他扩展
 */
public class BleConnectOptions implements Serializable {

    public static final int CONNECT_RETRY_INFINITY = -1;
    public static final int DEFAULT_CONNECT_RETRY = 6;
    public static final int DEFAULT_SERVICE_DISCOVER_RETRY = 3;
    public static final long DEFAULT_CONNECT_TIMEOUT = 30000;
    public static final long DEFAULT_SERVICE_DISCOVER_TIMEOUT = 30000;

    /**
     * Retry and timeout values are stored exactly as the builder set them; nothing checks their
     * range, so zero or negative numbers pass through to whoever reads them.
     */
    private int connectRetry;
    private int serviceDiscoverRetry;
    private long connectTimeout;
    private long serviceDiscoverTimeout;
    private boolean autoConnect;
    private int rssiThreshold;

    /**
     * Same map object as the Builder's extras field. Because the class is Serializable, Java
     * serialization writes these values with the rest of the object, and a value that is not
     * serializable makes serialization fail.
     */
    private Map<String, Object> extras;

    private BleConnectOptions(Builder builder) {
        this.connectRetry = builder.connectRetry;
        this.serviceDiscoverRetry = builder.serviceDiscoverRetry;
        this.connectTimeout = builder.connectTimeout;
        this.serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
        this.autoConnect = builder.autoConnect;
        this.rssiThreshold = builder.rssiThreshold;
        this.extras = builder.extras;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Unchecked cast to the type the caller assigns to. A missing key or a null value gives null.
     * A value of another type throws ClassCastException at the caller's assignment, not inside
     * this method.
     */
    public <T> T getExtra(String key) {
        return extras.get(key) == null ? null : (T) extras.get(key);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public int getRSSIThreshold() {
        return rssiThreshold;
    }

    public int getServiceDiscoverRetry() {
        return serviceDiscoverRetry;
    }

    public long getServiceDiscoverTimeout() {
        return serviceDiscoverTimeout;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Writes into the map shared with the builder, so the builder sees the entry too. A duplicate
     * key replaces the earlier value.
     */
    public void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }

    public class Keys {
        public static final String options = "options";
    }

    public static class Builder {
        /**
         * With no setter called, build() gives 6 connect retries, 3 discovery retries, 30000 for
         * both timeouts (30 seconds, per the setter docs) and auto-connect on.
         */
        private int connectRetry = DEFAULT_CONNECT_RETRY;
        private int serviceDiscoverRetry = DEFAULT_SERVICE_DISCOVER_RETRY;
        private long connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        private long serviceDiscoverTimeout = DEFAULT_SERVICE_DISCOVER_TIMEOUT;
        private boolean autoConnect = true;
        private int rssiThreshold = -95;

        /**
         * Created once per builder, so every build() from the same builder hands out this same
         * map, and later addParam calls show up in options already built.
         */
        private Map<String, Object> extras = new HashMap<>();

        /**
         * 根据当前参数创建新的连接参数
         *
         * @return BleConnectOptions
         */
        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }

        /**
         * <p>
         * 设备断开后，是否需要自动连接上。
         * </p>
         *
         * @param autoConnect true: 需要自动重连, false:不自动重连，默认需要
         * @return Builder
         */
        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        /**
         * <p>
         * 连接周围设备时，可能会出现错误（超时、连接失败、服务发现失败），因此需要指定重试连接的次数。
         * </p>
         *
         * @param connectRetry 重试次数，默认6次
         * @return this for chaining.
         */
        public Builder setConnectRetry(int connectRetry) {
            this.connectRetry = connectRetry;
            return this;
        }

        /**
         * 指定连接超时时长。
         *
         * @param connectTimeout 连接超时时长，默认30秒
         * @return Builder
         */
        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Stored as given with no range check; the default of -95 applies only when this is not
         * called.
         */
        public Builder setRSSIThreshold(int rssiThreshold) {
            this.rssiThreshold = rssiThreshold;
            return this;
        }

        /**
         * <p>
         * 在连接成功后，发现服务也是很可能失败的，默认给3次重试。
         * </p>
         *
         * @param serviceDiscoverRetry 重试次数
         * @return Builder
         */
        public Builder setServiceDiscoverRetry(int serviceDiscoverRetry) {
            this.serviceDiscoverRetry = serviceDiscoverRetry;
            return this;
        }

        /**
         * <p>
         * 指定发现服务的超时时长。
         * </p>
         *
         * @param serviceDiscoverTimeout 发现服务超时时长, 默认30秒
         * @return Builder
         */
        public Builder setServiceDiscoverTimeout(long serviceDiscoverTimeout) {
            this.serviceDiscoverTimeout = serviceDiscoverTimeout;
            return this;
        }

        /**
         * 添加其他自定义参数
         *
         * @param key   键
         * @param value 值
         * @return Builder.
         */
        public Builder addParam(String key, Object value) {
            extras.put(key, value);
            return this;
        }

    }

}
