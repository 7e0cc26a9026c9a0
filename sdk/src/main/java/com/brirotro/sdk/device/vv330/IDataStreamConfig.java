/*
 * Defines device data stream settings as default methods that do nothing: setters and most mode
 * switches ignore their arguments and never call back, getters report DataStreamMode.None or
 * false, and only switchToNone answers, at once. An implementing class gets working behavior only
 * for the methods it overrides.
 */
package com.brirotro.sdk.device.vv330;

import com.brirotro.sdk.Callback;

public interface IDataStreamConfig {

    default void setDataStreamMode(DataStreamMode mode, Callback callback) {
    }

    default DataStreamMode getDataStreamMode() {
        return DataStreamMode.None;
    }

    default void switchToNone(Callback callback) {
        // Reports completion with null without changing any mode; a null callback throws
        // NullPointerException here.
        callback.onComplete(null);
    }

    default void switchToLiveMode(Callback callback) {
    }

    default void switchToDualMode(Callback callback) {
    }

    default void switchToFullDualMode(Callback callback) {
    }

    default void switchToRTSMode(Callback callback) {
    }

    default void setRTSDataSend(Boolean enable) {
    }

    default Boolean isRTSDataSend() {
        return false;
    }

    default void setRTSDataSaveToFlash(Boolean enable) {
    }

    default Boolean isRTSDataSaveToFlash() {
        return false;
    }

    default void setFlashChannelEnable(Boolean enable) {
    }

    default Boolean isFlashChannelEnable() {
        return false;
    }

    default void setRTSChannelEnable(Boolean enable) {
    }

    default Boolean isRTSChannelEnable() {
        return false;
    }

    default void setAnimalHrAlgoEnable(Boolean enable) {
    }

    default Boolean isAnimalHrAlgoEnable() {
        return false;
    }
}
