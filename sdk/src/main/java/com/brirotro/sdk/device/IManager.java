package com.brirotro.sdk.device;

/**
 * Marks the per-model managers an app builds around a connected device (AOJ thermometer,
 * oximeter, blood pressure monitor).
 */
public interface IManager {
}
