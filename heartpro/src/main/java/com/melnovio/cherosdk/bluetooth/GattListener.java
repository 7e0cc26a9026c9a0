/*
 * Turns Android GATT client callbacks for one scanned device into Handler messages. Each message's
 * what code is a STATE_ constant, and its obj is a ChBleStatus or ChBleData. connect() opens the
 * BluetoothGatt kept in the gatt field and passes this object as its callback. Once connected,
 * service discovery runs after a short delay, and a successful discovery starts repeated reads of
 * the device-information characteristics. The state field is set by connect and the callbacks, and
 * readRssi, writeCmd and the notification methods all require STATE_CONNECTED and a non-null gatt.
 * Notification payload lengths also feed a throughput log, and release() drops the handler and
 * closes the client.
 */
package com.melnovio.cherosdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.melnovio.cherosdk.tool.ChSimpleQueue;
import com.melnovio.cherosdk.tool.ChSimpleTypeQueue;
import com.melnovio.cherosdk.tool.CrLog;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Passed as the callback to connectGatt, so every GATT event for this device arrives here; the
 * Callable side only returns null.
 */
public class GattListener extends BluetoothGattCallback implements Callable {


    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change, service discovery, value change.


    
    public final static int STATE_DISCONNECTED  = 0;
    /**
     * Values 0 to 3 equal the matching BluetoothProfile connection states, and they also serve as
     * Message.what codes.
     */
    public final static int STATE_CONNECTING    = 1;
    public final static int STATE_CONNECTED     = 2;
    public final static int STATE_DISCONNECTING = 3;

    /**
     * Codes 4 to 12 tag the Message.what of the events forwarded through sendMsg.
     */
    public final static int STATE_CHARACTERISTIC_READ   = 4;
    public final static int STATE_CHARACTERISTIC_WRITE  = 5;
    public final static int STATE_CHARACTERISTIC_CHANGE = 6;
    public final static int STATE_DESCRIPTOR_READ       = 7;
    public final static int STATE_DESCRIPTOR_WRITE      = 8;
    public final static int STATE_RELIABLE_WRITE_COMPLETED = 9;
    public final static int STATE_READ_REMOTE_RSSI      = 10;
    public final static int STATE_MTU_CHANGE        = 11;

    public final static int STATE_SERVICES_DISCOVERED   = 12;


    /**
     * The standard Client Characteristic Configuration descriptor; notifyCharacteristic writes
     * ENABLE_NOTIFICATION_VALUE into it so the peer starts notifying.
     */
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Device Information service; requestDeviceInfo reads its software revision,
     * hardware revision and model number characteristics.
     */
    public final static UUID SERVICE_DEVICE_INFO = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    public final static int READ_METHOD = 12;

    private String Tag = "GattListener";

    private Context context;
    /**
     * Supplies the BluetoothDevice to connect to and the pid shown in logs; connect() returns
     * false while it is null.
     */
    private ChScanResult scanResult;
    private BluetoothGatt gatt;
    /**
     * Receives every forwarded event and also runs the delayed discovery and device-info reads;
     * while it is null, sendMsg drops events.
     */
    private Handler handler;
    private int state = STATE_DISCONNECTED;

    /**
     * Each flag holds whether the last readCharacteristic call for that characteristic was
     * accepted; every service discovery clears them so the reads start over.
     */
    private boolean readSoftResult = false;
    private boolean readHardResult = false;
    private boolean readModelResult = false;

    /**
     * The context is kept only for connectGatt.
     */
    public GattListener(@NonNull Context context , ChScanResult device){
        this.context = context;
        scanResult = device;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Message.obtain takes a pooled message, and the handler receives it on its own thread.
     */
    private void sendMsg(int what , Object obj){
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
    /**
     * Copies the platform state, status and gatt into a ChBleStatus. On connect it schedules
     * discoverServices 500 ms later on the handler; connecting and disconnecting states are only
     * logged.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        CrLog.i(Tag, "[SDK Manager] pid: " +  scanResult.pid + " connect status : " + status + " onConnectionStateChange " + newState);
        ChBleStatus bleStatus = new ChBleStatus();
        bleStatus.state = newState;
        bleStatus.gatt = gatt;
        bleStatus.status = status;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            setState(STATE_CONNECTED);
            sendMsg(STATE_CONNECTED,bleStatus);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    discoverServices();
                }
            },500);

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The client is closed before the message goes out, so a later connect() builds a
            // fresh one, and receivers of STATE_DISCONNECTED get a closed gatt.
            gatt.close();
            setState(STATE_DISCONNECTED);
            sendMsg(STATE_DISCONNECTED,bleStatus);
        }

    }

    /**
     * The read flags are cleared first so requestDeviceInfo retries all three reads. Device-info
     * reads start only on GATT_SUCCESS, but STATE_SERVICES_DISCOVERED is sent with the status
     * either way.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // Notifies the listener which can begin reading and writing with the discovered services.
        readSoftResult = false;
        readHardResult = false;
        readModelResult = false;

        if (status == BluetoothGatt.GATT_SUCCESS) {
            requestDeviceInfo();
        }
        ChBleStatus bleStatus = new ChBleStatus();
        bleStatus.gatt = gatt;
        bleStatus.status = status;
        sendMsg(STATE_SERVICES_DISCOVERED,bleStatus);
        CrLog.i(Tag, " [SDK Manager] " + status + " onServicesDiscovered " +  gatt.getServices().size());
        for (BluetoothGattService g : gatt.getServices()) {
            CrLog.i(Tag , " [SDK Manager] onServicesDiscovered " + g.getUuid().toString() + " getType= " + g.getType());
        }
    }



    /**
     * Forwards the characteristic and its value whatever the status, so receivers must check the
     * value themselves; replies to the device-info reads arrive here too.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        CrLog.i(Tag , " [SDK Manager] " + status + " onCharacteristicRead " +" getUuid=" + characteristic.getUuid().toString()
                + " " + characteristic.getDescriptors());

        ChBleData data = new ChBleData();
        data.characteristic = characteristic;
        data.values = characteristic.getValue();
        sendMsg(STATE_CHARACTERISTIC_READ,data);
    }

    /**
     * Reports the write outcome for writeCmd with the status, gatt and characteristic.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        ChBleStatus bleStatus = new ChBleStatus();
        bleStatus.status = status;
        bleStatus.gatt = gatt;
        bleStatus.characteristic = characteristic;
        sendMsg(STATE_CHARACTERISTIC_WRITE,bleStatus);
        CrLog.i(Tag , " [SDK Manager] " + status + " onCharacteristicWrite " +" getUuid=" + characteristic.getUuid().toString() + " " + characteristic.getDescriptors());
    }

    /**
     * Each notification payload is forwarded as ChBleData and its byte length is sampled for
     * checkSpeed; exceptions are printed and do not propagate out of the callback.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        try {
            ChBleData data = new ChBleData();
            data.characteristic = characteristic;
            data.values = characteristic.getValue();
            sendMsg(STATE_CHARACTERISTIC_CHANGE,data);
            if (characteristic != null && characteristic.getValue() != null) {
                checkSpeed(characteristic.getValue().length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This callback and the descriptor-write, reliable-write and MTU callbacks below only log; no
     * message is forwarded for them.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        CrLog.i(Tag , " [SDK Manager] " + status + " onDescriptorRead " );
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        CrLog.i(Tag , " [SDK Manager] " + status + " onDescriptorWrite " );
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
        CrLog.i(Tag , " [SDK Manager] " + status + " onReliableWriteCompleted " );
    }

    /**
     * Answers readRssi(); the signal strength in dBm and the status travel in a ChBleStatus.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        ChBleStatus bleStatus = new ChBleStatus();
        bleStatus.gatt = gatt;
        bleStatus.rssi = rssi;
        bleStatus.status = status;
        sendMsg(STATE_READ_REMOTE_RSSI,bleStatus);
    }
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        CrLog.i(Tag , " [SDK Manager] " + status + " onMtuChanged " );
    }

    public ChScanResult getScanResult() {
        return scanResult;
    }

//    这个是可以单独提出来调用的接口
    public void discoverServices(){
        // Needs gatt set by connect(); a false return means the request was not started, and
        // results otherwise arrive in onServicesDiscovered.
        if (!gatt.discoverServices()) {
            CrLog.e(Tag , " [SDK Manager]  查找蓝牙服务失败 ");
        }
    }


    /**
     * Written by connect() and the connection callbacks; it is the only input to isConnected().
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * A true result only means the request was queued; the value arrives in onReadRemoteRssi.
     */
    public boolean readRssi(){
        if(gatt != null && isConnected())
            return gatt.readRemoteRssi();
        return false;
    }
    /**
     * Connect to GATT Server hosted by this device. Caller acts as GATT client.
     * The status of the connection should be report back via {@link GattListener} callbacks.
     */
    public boolean connect(){
        // When already connected it returns true at once. Otherwise it reports STATE_CONNECTING,
        // disconnects and closes any previous client, and opens a new one with autoConnect false.
        // A call while STATE_CONNECTING is not short-circuited and replaces the pending client. A
        // true result means the attempt started; the outcome arrives in onConnectionStateChange.
        if(null == scanResult)
            return false;
        CrLog.i( "[SDK Manager] connect current state:" + state);
        if(state == STATE_CONNECTED )
            return true;

        setState(STATE_CONNECTING);
        if(handler != null)
            handler.sendEmptyMessage(STATE_CONNECTING);

        if(gatt != null){
            // The previous client is disconnected and closed before the field is replaced with a new one.
            gatt.disconnect();  // 这里尽量把上次连接的gatt断开
            gatt.close();
        }
        gatt = scanResult.device.connectGatt(context,false,this);
        // A client that could not be created is reported as STATE_DISCONNECTED, so listeners do
        // not wait for a callback that never comes.
        if(gatt == null) {
            setState(STATE_DISCONNECTED);
            if(handler != null)
                handler.sendEmptyMessage(STATE_DISCONNECTED);
            return false;
        }else{
            return true;
        }

    }

    /**
     * Only requests disconnection; closing the client and the state change happen in
     * onConnectionStateChange.
     */
    public void disconnect(){
        if(gatt != null){
            gatt.disconnect();
        }
    }


    /**
     * 已连接状态 = 2
     */
    public boolean isConnected(){
        // Reflects the last state stored, not a live query of the link.
        return state == STATE_CONNECTED;
    }
//   执行写操作，必须知道服务的UUID和具体的UUID,并且已经连接了设备
    public boolean writeCmd(UUID serviceUUID , UUID characteristicUUID ,  byte[] values){
        // Stores values in the cached characteristic and queues the write. It returns false when
        // not connected, when the service or characteristic is absent, or when the stack refuses;
        // the outcome arrives in onCharacteristicWrite.
        if(gatt != null && isConnected()){
            BluetoothGattService service = gatt.getService(serviceUUID);
            if(service != null){
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
                if (characteristic == null)
                    return false;
                characteristic.setValue(values);
                return gatt.writeCharacteristic(characteristic);
            }
        }
        return false;
    }

    /**
     * 打开监听通道,服务和特征码必须同时存在
     * @param serviceUUID
     * @param characteristicUUID
     * @return
     */
    public boolean notifyCharacteristic(UUID serviceUUID , UUID characteristicUUID, boolean writeDes){
        if(gatt != null && isConnected()){ // 确保蓝牙已连接
            BluetoothGattService service = gatt.getService(serviceUUID);
            if(service != null){
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
                if (characteristic != null) {
                    // This only enables local delivery to onCharacteristicChanged; the peer sends
                    // nothing until the descriptor below is written.
                    boolean result = gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                    if (clientConfig != null && writeDes){
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(clientConfig);
                    }
                    // The result reflects only setCharacteristicNotification, not the descriptor
                    // write, whose completion is just logged in onDescriptorWrite.
                    return result;
                }
            }
        }
        return false;
    }
    /**
     * 关闭监听通道,服务和特征码必须同时存在
     * @param serviceUUID
     * @param characteristicUUID
     * @return
     */
    public boolean stopNotifyCharacteristic(UUID serviceUUID , UUID characteristicUUID){
        if(gatt != null && isConnected()){ // 确保蓝牙已连接
            BluetoothGattService service = gatt.getService(serviceUUID);
            if(service != null){
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
                if (characteristic == null)
                    return false;
                // Only local delivery is turned off; the configuration descriptor on the peer is
                // left as it was.
                return  gatt.setCharacteristicNotification(characteristic,false);
            }
        }
        return false;
    }



    /**
     * Clearing handler first stops sendMsg from forwarding later callbacks. When gatt is null
     * nothing changes, including state.
     */
    public void release(){
        if(gatt != null){
            handler = null;
            if(isConnected()) // 如果设备是连接的而的进行断开操作
                gatt.disconnect();
            gatt.close(); // 关闭资源
            setState(STATE_DISCONNECTED);
        }
    }

    @Override
    public Object call() throws Exception {
        return null;
    }

    /**
     * The number of samples behind each rate in checkSpeed.
     */
    private final static int SPEED_SIZE = 200;
    ChSimpleTypeQueue<Long>  timeQueue = new ChSimpleTypeQueue<>(SPEED_SIZE, Long.class);
    ChSimpleQueue lenQueueNum = new ChSimpleQueue(SPEED_SIZE);
    /**
     * Starting at 0 makes the first notification pass the 5000 ms test and log at once.
     */
    long lastSpeedCheckTime = 0;

    /**
     * Every call records one arrival time and one length, and rates are logged at most once per
     * 5000 ms. Packets per second is SPEED_SIZE over the span between the timestamps at index 0
     * and SPEED_SIZE - 1. For example, 200 packets over 4000 ms gives 200 / 4.0 = 50.
     */
    private void checkSpeed(int len){
        long curtime = System.currentTimeMillis();
        timeQueue.addValue(curtime);
        lenQueueNum.addValue(len);

        if(curtime - lastSpeedCheckTime>5000 ){
            lastSpeedCheckTime = curtime;

            // Stays 1 ms while fewer than SPEED_SIZE timestamps are held, and then it also divides
            // the byte rate.
            float time =1;
            if (timeQueue.getCount() >=SPEED_SIZE) {
                time =  timeQueue.getValue(SPEED_SIZE - 1) - timeQueue.getValue(0);
                float ave_p = SPEED_SIZE / ((time) / 1000.0f);

                CrLog.d("r [SDK Manager] ecevice data 每秒 : " + ave_p + " 个包");

            }
            if(lenQueueNum.getCount()>=SPEED_SIZE){
                
                // Total bytes over the same span: 4000 bytes over 4000 ms gives 1000 bytes per
                // second, and with 200 packets getAvg would give 20 bytes each.
                float ave = lenQueueNum.getTotal() / (time / 1000.0f);
                CrLog.d( "[SDK Manager] recevice data =====> 平均每秒 收到: " + ave + "个byte");

                float avgLen = lenQueueNum.getAvg();
                CrLog.d("[SDK Manager] recevice data 每包数据: " + avgLen + " 个byte");
                
            }
        }
    }



    /**
     * Runs only while connected and when the Device Information service exists. After 1 s on the
     * handler, it calls readCharacteristic for each present characteristic whose flag is still
     * false. A refused call leaves its flag false, and the method reschedules itself until all
     * three flags are true. A characteristic missing from the service keeps its flag false, so the
     * rescheduling repeats as long as state stays connected.
     */
    private void requestDeviceInfo() {
        BluetoothGattService service = gatt.getService(GattListener.SERVICE_DEVICE_INFO);
        if (state == GattListener.STATE_CONNECTED && service != null) {
            final BluetoothGattCharacteristic characteristicSoftWare = service.getCharacteristic(CHARACTERISTIC_SOFTWARE_REVISION);
            final BluetoothGattCharacteristic characteristicHardWare = service.getCharacteristic(CHARACTERISTIC_HARDWARE_REVISION);
            final BluetoothGattCharacteristic characteristicModelNumber = service.getCharacteristic(CHARACTERISTIC_MODEL_NUMBER);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(characteristicSoftWare != null && (!readSoftResult) ){
                        readSoftResult = gatt.readCharacteristic(characteristicSoftWare);
                        CrLog.d(" [SDK Manager] devuser ======= read software:"+readSoftResult);
                    }
                    if(characteristicHardWare != null && (!readHardResult) ){
                        readHardResult = gatt.readCharacteristic(characteristicHardWare);
                        CrLog.d(" [SDK Manager] devuser ======= read hardware:"+readHardResult);
                    }
                    if(characteristicModelNumber != null && (!readModelResult) ){
                        readModelResult = gatt.readCharacteristic(characteristicModelNumber);
                        CrLog.d(" [SDK Manager] devuser ======= read model:"+readModelResult);
                    }
                    if(!readHardResult || !readSoftResult || !readModelResult){
                        // 不断去读。读不到就一直读
                        requestDeviceInfo();
                    }
                }
            }, 1000);
        }
    }


}
