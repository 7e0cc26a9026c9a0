/*
 * Gives a do-nothing body to every method of GattRequestCallbacks, so a subclass overrides only
 * the GATT operations it supports. It also inherits BluetoothGattCallback's callbacks and
 * ConnectionUpdateCallback's empty onConnectionUpdated. An operation that is not overridden
 * returns at once without queuing anything and never calls its listener, so a caller waiting on
 * that listener gets neither a result nor an error.
 */
package com.brirotro.sdk.request;

import android.bluetooth.BluetoothGattCallback;

import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.gatt.ConnectionPriorityRequest;
import com.brirotro.sdk.gatt.DescriptorRead;
import com.brirotro.sdk.gatt.DescriptorWriteRequest;
import com.brirotro.sdk.gatt.IndicateRequest;
import com.brirotro.sdk.gatt.MtuRequest;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.gatt.ReadPhyRequest;
import com.brirotro.sdk.gatt.ReadRemoteRssiRequest;
import com.brirotro.sdk.gatt.ReliableCharacterWrite;
import com.brirotro.sdk.gatt.ServiceDiscoverRequest;

import java.util.UUID;

/**
 * Because the class is concrete, it can also be used directly as a callback that ignores every
 * request.
 */
public class GattRequestAdapter extends BluetoothGattCallback implements ConnectionUpdateCallback, GattRequestCallbacks {

    /***** The following functions should be implemented by sub-class *****/

    @Override
    public void requestConnectionPriority(int connectionPriority, ConnectionPriorityRequest.ConnectionPriorityListener listener, boolean logEnabled) {

    }

    @Override
    public void requestMtu(int mtu, MtuRequest.MtuListener listener, boolean logEnabled) {

    }

    @Override
    public void discoverServices(ServiceDiscoverRequest.ServiceDiscoverListener listener, boolean logEnabled) {

    }

    @Override
    public void readPhy(ReadPhyRequest.ReadPhyListener listener, boolean logEnabled) {

    }

    @Override
    public void readRemoteRssi(ReadRemoteRssiRequest.RssiListener mReadRssiListener, boolean logEnabled) {

    }

    @Override
    public void readCharacteristic(UUID service, UUID character, CharacterRead.CharacterReadListener listener, boolean logEnabled) {

    }

    @Override
    public void readDescriptor(UUID service, UUID character, UUID descriptor, DescriptorRead.DescriptorReadListener listener, boolean logEnabled) {

    }

    @Override
    public void writeDescriptor(UUID service, UUID character, UUID descriptor, byte[] data, DescriptorWriteRequest.DescriptorWriteListener listener, boolean logEnabled) {

    }

    @Override
    public void setIndication(UUID service, UUID character, boolean enable, IndicateRequest.IndicateListener listener, boolean logEnabled) {

    }

    @Override
    public void setNotification(UUID service, UUID character, boolean enable, NotifyRequest.NotifyListener listener, boolean logEnabled) {
    }

    /**
     * The data-taking methods here ignore their arrays, and neither UUIDs nor data are checked at
     * this level.
     */
    @Override
    public void writeCharacteristic(UUID service, UUID character, byte[] data, CharacterWrite.CharacterWriteListener listener, boolean logEnabled) {
    }

    /**
     * Redeclares the interface's empty default, so subclasses override it here like any other
     * method.
     */
    @Override
    public void reliableWriteCharacteristic(UUID service, UUID character, byte[] data, ReliableCharacterWrite.ReliableCharacterWriteListener listener, boolean logEnabled) {
    }
}
