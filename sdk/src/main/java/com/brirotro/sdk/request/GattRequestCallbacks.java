/*
 * Lists the GATT operations a connection can be asked to perform. Each one takes its target
 * (UUIDs, MTU or priority), a listener that receives the outcome, and a logEnabled flag. In
 * BleConnectMaster each method builds a request whose RequestOptions carry that flag and enqueues
 * it on the ConnectionManager, so the call returns before the operation runs and results come back
 * only through the listener. GattRequestAdapter supplies empty bodies for all of them.
 */
package com.brirotro.sdk.request;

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

public interface GattRequestCallbacks {

    /**
     * connectionPriority is passed as a raw int, and BleConnectMaster forwards it without checks.
     */
    void requestConnectionPriority(int connectionPriority, ConnectionPriorityRequest.ConnectionPriorityListener listener, boolean logEnabled);

    void requestMtu(int mtu, MtuRequest.MtuListener listener, boolean logEnabled);

    void discoverServices(ServiceDiscoverRequest.ServiceDiscoverListener listener, boolean logEnabled);

    void readPhy(ReadPhyRequest.ReadPhyListener listener, boolean logEnabled);

    void readRemoteRssi(ReadRemoteRssiRequest.RssiListener mReadRssiListener, boolean logEnabled);

    void readCharacteristic(UUID service, UUID character, CharacterRead.CharacterReadListener listener, boolean logEnabled);

    void readDescriptor(UUID service, UUID character, UUID descriptor, DescriptorRead.DescriptorReadListener listener, boolean logEnabled);

    /**
     * data is the raw byte value to store in the descriptor identified by the three UUIDs.
     */
    void writeDescriptor(UUID service, UUID character, UUID descriptor, byte[] data, DescriptorWriteRequest.DescriptorWriteListener listener, boolean logEnabled);

    /**
     * Enable/Disable indications for specified characteristic.
     *
     * @param enable set true to enable or false to disable indications.
     */
    void setIndication(UUID service, UUID character, boolean enable, IndicateRequest.IndicateListener listener, boolean logEnabled);

    /**
     * Enable/Disable notifications for specified characteristic.
     *
     * @param enable set true to enable or false to disable notification.
     */
    void setNotification(UUID service, UUID character, boolean enable, NotifyRequest.NotifyListener listener, boolean logEnabled);

    void writeCharacteristic(UUID service, UUID character, byte[] data, CharacterWrite.CharacterWriteListener listener, boolean logEnabled);

    /**
     * The only method with a default body, so implementers may leave it out. BleConnectMaster does
     * not declare it, so calling it there does nothing.
     */
    default void reliableWriteCharacteristic(UUID service, UUID character, byte[] data, ReliableCharacterWrite.ReliableCharacterWriteListener listener, boolean logEnabled){

    }
}
