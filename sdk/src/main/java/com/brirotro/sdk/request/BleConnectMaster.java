/*
 * Connects Android GATT callbacks to a request queue for a single device address. GATT operations
 * from GattRequestCallbacks, and the extra enable/disable helpers, are each wrapped in a request
 * object with RequestOptions and handed to a ConnectionManager, which receives this object as its
 * connect callback. Every incoming GATT callback becomes a Runnable that is pushed through a
 * serialized PublishSubject and run on an RxJava IO thread. There it is forwarded to whatever
 * currentRequest holds at that moment, and it is logged and dropped when that is null. destroy
 * tears down the event pipeline and the manager, so it has to be the last call made on an
 * instance.
 */
package com.brirotro.sdk.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.connect.ConnectionManager;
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
import com.brirotro.sdk.gatt.RefreshCacheRequest;
import com.brirotro.sdk.gatt.ServiceDiscoverRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.UUID;

/**
 * Forwards GATT callbacks to the current request on an IO thread and
 * enqueues GATT requests on the connection manager.
 */
public abstract class BleConnectMaster extends BluetoothGattCallback implements GattRequestCallbacks {

    /**
     * Starts at 0 in the constructor. It is volatile so that a value stored through
     * setConnectStatus on one thread is seen by getConnectStatus on any other thread.
     */
    public volatile int connectStatus;

    /**
     * Holds the application context taken in the constructor, so keeping it does not keep the
     * caller's short-lived context alive.
     */
    public Context context;
    /**
     * The device address that every request built in this class carries, and that the
     * ConnectionManager is created with.
     */
    public String mac;

    public Handler handler;

    /**
     * Receives every request built here. destroy cancels, releases and nulls it, so no enqueue
     * method or clearRequests may be called after destroy.
     */
    public ConnectionManager connectionManager;

    /**
     * The request that receives forwarded GATT callbacks. It is read on the IO thread when each
     * posted Runnable runs, not when the callback arrives, so if it is swapped in between, the
     * event goes to the new request.
     */
    public BleRequest currentRequest;

    /**
     * Java runs the field initializers for eventSubject and disposables before this body, so the
     * subscription below sees a live subject even though those fields are declared further down.
     */
    public BleConnectMaster(Context context, String mac) {
        connectStatus = 0;
        this.context = context.getApplicationContext();
        this.mac = mac;
        handler = new Handler(Looper.getMainLooper());
        connectionManager = new ConnectionManager(this.context, mac);
        // The manager is built with the application context and the same address, then given this
        // object so it can call back into it.
        connectionManager.setConnectCallback(this);
        // observeOn delivers items one at a time in emission order, so posted Runnables never
        // overlap and GATT events reach the current request in the order they were posted.
        eventSubject.observeOn(Schedulers.io())
                .subscribe(new Observer<Runnable>() {
                    @Override
                    public void onError(Throwable e) {
                        // onError is terminal for this observer: the error is only logged, and no
                        // Runnable posted afterwards reaches it.
                        LogUtils.e(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so that destroy can cancel it through
                        // disposables.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Runnable r) {
                        // Runs on an IO-scheduler thread, and a slow Runnable holds up every event
                        // queued behind it.
                        r.run();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * toSerialized lets onNext be called from several threads at once, which post relies on
     * because GATT callbacks and other callers can arrive on different threads. destroy sets this
     * to null.
     */
    public Subject<Runnable> eventSubject = PublishSubject.<Runnable>create().toSerialized();
    /**
     * Holds the single event subscription until destroy disposes it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Queues r for the IO thread. The field is copied to a local first, so a destroy on another
     * thread between the null check and onNext cannot cause a NullPointerException. After destroy,
     * r is dropped without running.
     */
    public void post(Runnable r) {
        Subject<Runnable> subject = eventSubject;
        if (subject != null) {
            subject.onNext(r);
        }
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Wrapping the work lets the GATT callback thread return at once and moves request
        // handling onto the serialized IO pipeline. Every callback below follows the same pattern.
        post(new Runnable() {
            @Override
            public void run() {
                // With no active request the event is logged and discarded, not buffered for a
                // later request.
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                } else {
                    currentRequest.onCharacteristicChanged(gatt, characteristic);
                }
            }
        });
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onCharacteristicRead currentRequest is null");
                } else {
                    // The status from the platform is passed through unchanged. This method does
                    // no success check of its own.
                    currentRequest.onCharacteristicRead(gatt, characteristic, status);
                }
            }
        });
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onCharacteristicWrite currentRequest is null");
                } else {
                    currentRequest.onCharacteristicWrite(gatt, characteristic, status);
                }
            }
        });
    }

    @Override
    public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onDescriptorRead currentRequest is null");
                } else {
                    currentRequest.onDescriptorRead(gatt, descriptor, status);
                }
            }
        });
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onDescriptorWrite currentRequest is null");
                } else {
                    currentRequest.onDescriptorWrite(gatt, descriptor, status);
                }
            }
        });
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onMtuChanged currentRequest is null");
                } else {
                    // The negotiated mtu and its status go to whichever request is current when
                    // this Runnable runs, which is not necessarily the one that asked for the
                    // change.
                    currentRequest.onMtuChanged(gatt, mtu, status);
                }
            }
        });
    }

    /**
     * gatt is not declared final, but it is never reassigned, so the anonymous Runnable can still
     * capture it.
     */
    @Override
    public void onPhyRead(BluetoothGatt gatt, final int txPhy, final int rxPhy, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onPhyRead currentRequest is null");
                } else {
                    currentRequest.onPhyRead(gatt, txPhy, rxPhy, status);
                }
            }
        });
    }

    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onReadRemoteRssi currentRequest is null");
                } else {
                    currentRequest.onReadRemoteRssi(gatt, rssi, status);
                }
            }
        });
    }

    @Override
    public void onReliableWriteCompleted(final BluetoothGatt gatt, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onReliableWriteCompleted currentRequest is null");
                } else {
                    currentRequest.onReliableWriteCompleted(gatt, status);
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest == null) {
                    LogUtils.w("BleConnectMaster", "onServicesDiscovered currentRequest is null");
                } else {
                    currentRequest.onServicesDiscovered(gatt, status);
                }
            }
        });
    }

    @Override
    public void discoverServices(ServiceDiscoverRequest.ServiceDiscoverListener listener, boolean logEnabled) {
        // Only the logging flag is set, so the request gets RequestOptions.Builder's default
        // timeout of 30000 ms. The request is enqueued, so this call returns before any GATT
        // operation runs, and the outcome arrives only through the listener.
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        ServiceDiscoverRequest serviceDiscoverRequest = new ServiceDiscoverRequest(mac, options, listener);
        connectionManager.enqueue(serviceDiscoverRequest);
    }

    @Override
    public void readCharacteristic(UUID service, UUID character, CharacterRead.CharacterReadListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        // Each call builds a new request carrying mac, options, listener and the target UUIDs. The
        // methods below follow the same pattern.
        CharacterRead characterRead = new CharacterRead(mac, options, listener, service, character);
        connectionManager.enqueue(characterRead);
    }

    @Override
    public void writeCharacteristic(UUID service, UUID character, byte[] data, CharacterWrite.CharacterWriteListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        CharacterWrite characterWrite = new CharacterWrite(mac, options, listener, service, character, data);
        connectionManager.enqueue(characterWrite);
    }

    /**
     * Handles both directions through the enable flag. enableNotification and disableNotification
     * further down build the same NotifyRequest with the flag fixed.
     */
    @Override
    public void setNotification(UUID service, UUID character, boolean enable, NotifyRequest.NotifyListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        NotifyRequest notifyRequest = new NotifyRequest(mac, options, listener, service, character, enable);
        connectionManager.enqueue(notifyRequest);
    }

    @Override
    public void setIndication(UUID service, UUID character, boolean enable, IndicateRequest.IndicateListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        IndicateRequest indicateRequest = new IndicateRequest(mac, options, listener, service, character, enable);
        connectionManager.enqueue(indicateRequest);
    }

    @Override
    public void readDescriptor(UUID service, UUID character, UUID descriptor, DescriptorRead.DescriptorReadListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        DescriptorRead descriptorRead = new DescriptorRead(mac, options, listener, service, character, descriptor);
        connectionManager.enqueue(descriptorRead);
    }

    @Override
    public void writeDescriptor(UUID service, UUID character, UUID descriptor, byte[] data, DescriptorWriteRequest.DescriptorWriteListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        DescriptorWriteRequest descriptorWriteRequest = new DescriptorWriteRequest(mac, options, listener, service, character, descriptor, data);
        connectionManager.enqueue(descriptorWriteRequest);
    }

    @Override
    public void requestMtu(int mtu, MtuRequest.MtuListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        // mtu goes to MtuRequest exactly as given; no range check is made here.
        MtuRequest mtuRequest = new MtuRequest(mac, options, listener, mtu);
        connectionManager.enqueue(mtuRequest);
    }

    @Override
    public void readPhy(ReadPhyRequest.ReadPhyListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        ReadPhyRequest readPhyRequest = new ReadPhyRequest(mac, options, listener);
        connectionManager.enqueue(readPhyRequest);
    }

    @Override
    public void readRemoteRssi(ReadRemoteRssiRequest.RssiListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        ReadRemoteRssiRequest readRemoteRssiRequest = new ReadRemoteRssiRequest(mac, options, listener);
        connectionManager.enqueue(readRemoteRssiRequest);
    }

    @Override
    public void requestConnectionPriority(int priority, ConnectionPriorityRequest.ConnectionPriorityListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        // priority is handed to the request without validation.
        ConnectionPriorityRequest connectionPriorityRequest = new ConnectionPriorityRequest(mac, options, listener, priority);
        connectionManager.enqueue(connectionPriorityRequest);
    }

    /**
     * Returns true for any gatt, null included.
     */
    public boolean canHandleGatt(BluetoothGatt gatt) {
        return true;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public BleRequest getCurrentRequest() {
        return currentRequest;
    }

    /**
     * The order matters. Completing and nulling the subject first makes post drop new events, and
     * disposing stops the IO observer. Pending requests are then cancelled before the manager is
     * released. destroy cannot be repeated, because a second call reaches cancelAll on the nulled
     * connectionManager.
     */
    public void destroy() {
        if (eventSubject != null) {
            eventSubject.onComplete();
            eventSubject = null;
        }
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        connectionManager.cancelAll();
        connectionManager.release();
        connectionManager = null;
    }

    /**
     * A plain field write. Events that are already queued see the new value when they run.
     */
    public void setCurrentRequest(BleRequest currentRequest) {
        this.currentRequest = currentRequest;
    }

    public void disableNotification(UUID service, UUID character, NotifyRequest.NotifyListener listener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        NotifyRequest notifyRequest = new NotifyRequest(mac, options, listener, service, character, false);
        connectionManager.enqueue(notifyRequest);
    }

    /**
     * listener comes first here, unlike in setIndication, and enable is fixed to false.
     */
    public void disableIndication(IndicateRequest.IndicateListener listener, UUID serviceUUID, UUID charUUID, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        IndicateRequest indicateRequest = new IndicateRequest(mac, options, listener, serviceUUID, charUUID, false);
        connectionManager.enqueue(indicateRequest);
    }

    /**
     * Cancels queued requests only. The manager, the event pipeline and currentRequest stay in
     * place.
     */
    public void clearRequests() {
        connectionManager.cancelAll();
    }

    /**
     * Logs the new value, then writes the volatile field.
     */
    public void setConnectStatus(int connectStatus) {
        BluetoothLog.i(String.format("setConnectStatus status = " + connectStatus));
        this.connectStatus = connectStatus;
    }

    /**
     * Registers no listener: it enqueues a RefreshCacheRequest for this address, built without any
     * RequestOptions.
     */
    public void addListener(RefreshCacheRequest.RefreshCacheListener listener) {
        RefreshCacheRequest refreshCacheRequest = new RefreshCacheRequest(mac, listener);
        connectionManager.enqueue(refreshCacheRequest);
    }

    public void enableNotification(UUID serviceUUID, UUID characterUUID, NotifyRequest.NotifyListener mNotifyListener, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        NotifyRequest notifyRequest = new NotifyRequest(mac, options, mNotifyListener, serviceUUID, characterUUID, true);
        connectionManager.enqueue(notifyRequest);
    }

    /**
     * The same argument order as disableIndication, with enable fixed to true.
     */
    public void enableIndication(IndicateRequest.IndicateListener listener, UUID serviceUUID, UUID charUUID, boolean logEnabled) {
        RequestOptions options = new RequestOptions.Builder().setLoggable(logEnabled).build();
        IndicateRequest indicateRequest = new IndicateRequest(mac, options, listener, serviceUUID, charUUID, true);
        connectionManager.enqueue(indicateRequest);
    }
}
