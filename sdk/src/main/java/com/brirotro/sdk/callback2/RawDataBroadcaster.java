/*
 * Forwards raw frames and frame header values to CallbackHub's RawDataListener list, with each
 * dispatch posting a Runnable that calls the matching listener method on every listener.
 */
package com.brirotro.sdk.callback2;

public class RawDataBroadcaster {

    public static void dispatchBytes(final byte[] bytes, final int command, final int length) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RawDataListener listener : CallbackHub.instance().rawDataListeners()) {
                    // The command value lands in the parameter the interface names outLength. The
                    // byte array is shared, not copied, so every listener and the caller work on
                    // the same buffer.
                    listener.onBytes(bytes, command, length);
                }
            }
        });
    }

    public static void dispatchValues(final int command, final int dataId, final int length, final int dataLength) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RawDataListener listener : CallbackHub.instance().rawDataListeners()) {
                    listener.onValues(command, dataId, length, dataLength);
                }
            }
        });
    }


    public interface RawDataListener {
        void onValues(int command, int dataId, int length, int dataLength);
        void onBytes(byte[] bytes, int outLength, int length);
    }

}
