/*
 * Declares the Bluetooth LE operations the SDK exposes, each aimed at one remote device named by
 * its MAC address string. Every method except scan(BleScanListener) has a default body that does
 * nothing, and the three boolean queries default to false. An implementation therefore must supply
 * scan(BleScanListener) and overrides only the operations it supports. Results of GATT operations
 * come back through the listener argument rather than a return value, and the loggable flag is
 * handed to the implementation unchanged.
 */
package com.brirotro.sdk.ble;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.gatt.CharacterRead.CharacterReadListener;
import com.brirotro.sdk.gatt.CharacterWrite.CharacterWriteListener;
import com.brirotro.sdk.gatt.ConnectionPriorityRequest.ConnectionPriorityListener;
import com.brirotro.sdk.gatt.DescriptorRead.DescriptorReadListener;
import com.brirotro.sdk.gatt.DescriptorWriteRequest.DescriptorWriteListener;
import com.brirotro.sdk.gatt.IndicateRequest.IndicateListener;
import com.brirotro.sdk.gatt.MtuRequest.MtuListener;
import com.brirotro.sdk.gatt.NotifyRequest.NotifyListener;
import com.brirotro.sdk.gatt.ReadPhyRequest.ReadPhyListener;
import com.brirotro.sdk.gatt.ReadRemoteRssiRequest.RssiListener;
import com.brirotro.sdk.gatt.RefreshCacheRequest.RefreshCacheListener;
import com.brirotro.sdk.gatt.ReliableCharacterWrite.ReliableCharacterWriteListener;

import java.util.UUID;

public interface BleApi {

    /**
     * The default does nothing; BleDeviceManager overrides it to switch the adapter on only when
     * it is off.
     */
    default void enableBle() {
    }

    default void disableBle() {

    }

    /**
     * This is the only abstract method, so every implementation must provide it; unlike the
     * overload below, it takes no ScanOptions.
     */
    void scan(BleScanListener listener);

    /**
     * The default ignores both arguments, so an implementation that does not override it never
     * calls the listener for this overload.
     */
    default void scan(ScanOptions options, BleScanListener listener) {

    }

    /**
     * The priority is passed through as a plain int; the default body ignores it and never calls
     * the listener.
     */
    default void requestConnectionPriority(String macAddress, int priority,
                                           ConnectionPriorityListener responseCallback, boolean loggable) {

    }

    default void requestMtu(String macAddress, int mtu,
                            MtuListener responseCallback, boolean loggable) {

    }


    /**
     * The connection outcome arrives through responseCallback; the default body neither connects
     * nor calls it.
     */
    default void connect(String macAddress, BleConnectOptions options,
                         ConnectCallback responseCallback) {
    }

    /**
     * Registers a callback for a device without starting a connection; BleDeviceManager adds it to
     * that device's connectCallback listeners.
     */
    default void setConnectionListener(String macAddress, ConnectCallback callback) {

    }


    default void disconnect(String macAddress) {
    }

    default void discoverServices(final String macAddress,
                                  ReadPhyListener responseCallback, final boolean loggable) {

    }

    default void readRemoteRssi(final String macAddress, RssiListener responseCallback, final boolean loggable) {

    }

    default void refreshCache(final String macAddress, RefreshCacheListener responseCallback, final boolean loggable) {

    }


    default void readCharacteristic(final String macAddress, final UUID uuidService,
                                    final UUID uuidCharacteristic, CharacterReadListener responseCallback,
                                    final boolean loggable) {

    }

    default void enableIndication(final String macAddress, final UUID serviceUUID,
                                  final UUID characteristicUUID, IndicateListener responseCallback,
                                  final boolean loggable) {

    }

    default void enableNotification(final String macAddress, UUID serviceUUID,
                                    UUID characteristicUUID, NotifyListener responseCallback,
                                    boolean loggable) {


    }

    default void disableNotification(String macAddress, UUID serviceUUID,
                                     UUID characteristicUUID, NotifyListener responseCallback,
                                     boolean loggable) {


    }


    default void disableIndication(final String macAddress, final UUID serviceUUID,
                                   final UUID characteristicUUID, IndicateListener responseCallback,
                                   boolean loggable) {

    }

    default void readDescriptor(final String macAddress, final UUID serviceUUID,
                                final UUID characteristicUUID, final UUID descriptorUUID,
                                DescriptorReadListener responseCallback, boolean loggable) {


    }

    default void writeDescriptor(String macAddress, UUID serviceUUID, UUID characteristicUUID,
                                 UUID descriptorUUID, byte[] bytes,
                                 DescriptorWriteListener responseCallback, boolean loggable) {

    }

    /**
     * The two writeCharacteristic overloads differ only in listener type, so the listener's static
     * type picks the path. A bare null listener makes the call ambiguous, and it fails to compile.
     */
    default void writeCharacteristic(String macAddress, UUID serviceUUID, UUID characteristicUUID,
                                     final byte[] bytes, CharacterWriteListener responseCallback, boolean loggable) {

    }

    default void writeCharacteristic(String macAddress, UUID serviceUUID, UUID characteristicUUID,
                                     byte[] bytes, ReliableCharacterWriteListener responseCallback,
                                     boolean loggable) {

    }

    default void destroy() {

    }


    default void disconnectAll() {
    }

    /**
     * Defaults to false, so an implementation that does not override it reports every address as
     * not ready; the same holds for isConnecting and isConnected.
     */
    default boolean isDeviceReady(String macAddress) {
        return false;
    }

    default void release(String macAddress) {

    }


    /**
     * Takes the same parameters as the first writeCharacteristic; BleDeviceManager routes that
     * overload here, so both reach one write path.
     */
    default void writeCharacteristicAsync(String macAddress, UUID serviceUUID,
                                          UUID characteristicUUID, byte[] data, CharacterWriteListener responseCallback,
                                          boolean loggable) {

    }


    default boolean isConnecting(String macAddress) {
        return false;
    }

    default void reconnect(String macAddress) {

    }

    default boolean isConnected(String macAddress) {
        return false;
    }
}
