/*
 * Base class for one request/response exchange on a Record Access Control Point. execute writes
 * the subclass's getRequestData bytes, and the answer arrives later as an event-bus indication,
 * not as the write result. onCharacteristicChanged keeps only events for this device and
 * characteristic and passes their payload to onRACPDataReceived. That method checks the header and
 * either reports a record count through a hook or ends the command with onComplete, onCancel or
 * onError. Each of these ending paths unregisters from the event bus, and a failed write also
 * unregisters and posts onError at once.
 */
package com.brirotro.sdk.device.sig.racp;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.ota.OtaTransfer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;
import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;

/**
 * Base for commands written to a Record Access Control Point characteristic.
 */
public abstract class AbsBleSigCommand {

    /**
     * Value every accepted response must carry in byte 1.
     */
    public static final int OPERATOR_NULL = 0x00;

    public static final int RACP_RESPONSE_SUCCESS = 0x01;

    /**
     * The only two op codes accepted in byte 0 of an indication.
     */
    public static final int OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE = 0X05;

    public static final int OP_CODE_RESPONSE_CODE = 0X06;

    /**
     * Request op codes; a response-code message echoes one of these in byte 2.
     */
    public static final int RACP_OP_CODE_REPORT_STORED_RECORDS = 0X01;

    public static final int RACP_OP_CODE_DELETE_STORED_RECORDS = 0X02;

    public static final int RACP_OP_CODE_ABORT_OPERATION = 0X03;

    public static final int RACP_OP_CODE_REPORT_NUMBER_OF_RECORDS = 0X04;

    /**
     * Has source retention and no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RACPOpCode {
    }

    /**
     * Response-code values in byte 3 other than success; only some of them get their own message
     * below.
     */
    public static final int RACP_ERROR_OP_CODE_NOT_SUPPORTED = 0x02;

    public static final int RACP_EEROR_INVALID_OPERATOR = 0x03;

    public static final int RACP_ERROR_OPERATOR_NOT_SUPPORTED = 0x04;

    public static final int RACP_ERROR_INVALID_OPERAND = 0x05;

    public static final int RACP_ERROR_NO_RECORDS_FOUND = 0x06;

    public static final int RACP_ERROR_ABORT_UNSUCCESSFUL = 0x07;

    public static final int RACP_ERROR_PROCEDURE_NOT_COMPLETED = 0x08;

    public static final int RACP_ERROR_OPERAND_NOT_SUPPORTED = 0x09;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RACPErrorCode {
    }

    protected RealCommand.CallbackBroadcaster poster;

    protected Device device;
    protected UUID service;
    protected UUID characteristic;

    /**
     * Registers with the event bus on construction. The registration is released by onCancel,
     * onComplete or onError, or when the request write fails; otherwise the command stays registered.
     */
    public AbsBleSigCommand(Device device, UUID service, UUID characteristic, Callback callback) {
        Objects.requireNonNull(device);
        Objects.requireNonNull(callback);
        this.device = device;
        this.service = service;
        this.characteristic = characteristic;

        poster = new RealCommand.CallbackBroadcaster();
        poster.add(callback);

        EventBusHelper.getDefault().register(this);
    }

    /**
     * Sends the request once per call. After a successful write the command stays registered,
     * waiting for the indication that onRACPDataReceived decodes.
     */
    public void execute() {

        BleManager2.getInstance().writeData(
                device.getId(),
                service,
                characteristic,
                getRequestData(),

                new CharacterWrite.CharacterWriteListener() {

                    @Override
                    public void onStart() {
                        poster.onStart();
                    }

                    @Override
                    public void onError(int code, String message) {
                        EventBusHelper.getDefault().unregister(AbsBleSigCommand.this);
                        poster.onError(code, message);
                    }

                    // A completed write does not end the command: the outcome is decided only by
                    // the later indication, so nothing happens here.
                    @Override
                    public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
                    }
                },
                true);
    }

    /**
     * Reached when the device confirms an Abort Operation; unlike onComplete, it also notifies the
     * callback.
     */
    public void onCancel() {
        EventBusHelper.getDefault().unregister(this);
        poster.onCancel();
    }

    /**
     * In this base class it only unregisters and posts nothing to the callback; reporting results
     * is left to subclasses.
     */
    public void onComplete() {
        EventBusHelper.getDefault().unregister(this);
    }

    public void onError(int code, String message) {
        EventBusHelper.getDefault().unregister(this);
        poster.onError(code, message);
    }

    /**
     * Indications of this command's Record Access Control Point on its device.
     */
    @Subscribe
    public void onCharacteristicChanged(OtaTransfer event) {
        // Events from other devices, or for other characteristics on this device, are dropped. The
        // device is matched by comparing its id with the Bluetooth address.
        if (event.device == null || !device.getId().equals(event.device.getAddress())
                || event.characteristic == null || !characteristic.equals(event.characteristic.getUuid())) {
            return;
        }
        onRACPDataReceived(new Data(event.payload));
    }

    /**
     * Does nothing by default and does not end the command, so the command stays registered until
     * a response-code message arrives.
     */
    public void onNumberOfRecordsReceived(Device device, int count) {

    }

    public void onRACPDataReceived(Data data) {
        // Every accepted message has at least an op code, an operator and one value byte.
        if (data.size() < 3) {
            onError(BleCode.INVALID_BLE_SIG_DATA, "data length < 3, data = " + data);
            return;
        }
        int opCode = data.getIntValue(Data.FORMAT_UINT8, 0);
        if (!(opCode == OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE || opCode == OP_CODE_RESPONSE_CODE)) {
            onError(BleCode.INVALID_BLE_SIG_DATA, "invalid response code, data = " + data);
            return;
        }
        int operator = data.getIntValue(Data.FORMAT_UINT8, 1);
        if (operator != OPERATOR_NULL) {
            onError(BleCode.INVALID_BLE_SIG_DATA, "OPERATOR_NULL, data = " + data);
            return;
        }

        if (opCode == OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE) {

            int recordsCount;
            // The number of bytes after the op code and operator decides the width of the count,
            // read little-endian. For example, with [0x05, 0x00, 0x0A, 0x00] the size is 2 and the
            // count is 10.
            int size = data.size() - 2;
            switch (size) {
                case 1:
                    recordsCount = data.getIntValue(Data.FORMAT_UINT8, 2);
                    break;
                case 2:
                    recordsCount = data.getIntValue(Data.FORMAT_UINT16, 2);
                    break;
                case 4:
                    recordsCount = data.getIntValue(Data.FORMAT_UINT32, 2);
                    break;
                default:
                    onError(BleCode.INVALID_BLE_SIG_DATA, "Other field sizes are not supported, data = " + data);
                    return;
            }
            onNumberOfRecordsReceived(device, recordsCount);

        } else if (opCode == OP_CODE_RESPONSE_CODE) {
            // A response-code message is exactly four bytes: op code, operator, request op code
            // and response code.
            if (data.size() != 4) {
                onError(BleCode.INVALID_BLE_SIG_DATA, "opCode response data.size != 4, data = " + data);
                return;
            }

            int requestOpCode = data.getIntValue(Data.FORMAT_UINT8, 2);  // Request op code
            int responseCode = data.getIntValue(Data.FORMAT_UINT8, 3);

            // no matter what op code was requested -
            // if the response code is Success, it means it has completed
            if (responseCode == RACP_RESPONSE_SUCCESS) {
                // For example, [0x06, 0x00, 0x03, 0x01] is a successful abort and leads to
                // onCancel, while [0x06, 0x00, 0x01, 0x01] leads to onComplete.
                if (requestOpCode == RACP_OP_CODE_ABORT_OPERATION) {
                    onCancel();
                } else {
                    onComplete();
                }
            } else if (responseCode == RACP_ERROR_NO_RECORDS_FOUND) {
                // No records found is treated as a normal finish, not as an error.
                onComplete();
            } else if (responseCode == RACP_ERROR_OP_CODE_NOT_SUPPORTED) {
                onError(4024, "RACP error opCode not supported");
            } else {
                // All other failures share code 4032. Abort unsuccessful, procedure not completed,
                // operand not supported and unknown values all end up with the message "failed".
                if (responseCode == RACP_EEROR_INVALID_OPERATOR) {
                    onError(4032, "RACP error: invalid operator");
                } else if (responseCode == RACP_ERROR_OPERATOR_NOT_SUPPORTED) {
                    onError(4032, "RACP error: operator not supported");
                } else if (responseCode == RACP_ERROR_INVALID_OPERAND) {
                    onError(4032, "RACP error: invalid operand");
                } else {
                    onError(4032, "RACP error: failed");
                }
            }
        }
    }

    /**
     * Bytes that execute writes to the control point; called once per execute.
     */
    public abstract byte[] getRequestData();

}
