/*
 * Publishes five record types to CallbackHub's RecordListener list. Each dispatch overload posts a
 * Runnable through CallbackHub that loops over the listeners and calls the onRecord overload
 * matching the captured argument's type. Which callback fires is therefore fixed at compile time
 * by the argument's declared type.
 */
package com.brirotro.sdk.callback2;

import com.brirotro.sdk.event.RecordBlock;
import com.brirotro.sdk.event.RecordEntry;
import com.brirotro.sdk.event.RecordItem;
import com.brirotro.sdk.event.RecordPacket;
import com.brirotro.sdk.event.RecordSegment;

public class RecordBroadcaster {

    /**
     * Listeners are called in the order CallbackHub's collection iterates. One that throws stops
     * the loop, so later listeners miss this record.
     */
    public static void dispatch(final RecordBlock record) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RecordListener listener : CallbackHub.instance().recordListeners()) {
                    listener.onRecord(record);
                }
            }
        });
    }

    public static void dispatch(final RecordItem record) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RecordListener listener : CallbackHub.instance().recordListeners()) {
                    listener.onRecord(record);
                }
            }
        });
    }

    public static void dispatch(final RecordEntry record) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RecordListener listener : CallbackHub.instance().recordListeners()) {
                    listener.onRecord(record);
                }
            }
        });
    }

    public static void dispatch(final RecordPacket record) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RecordListener listener : CallbackHub.instance().recordListeners()) {
                    listener.onRecord(record);
                }
            }
        });
    }

    public static void dispatch(final RecordSegment record) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (RecordListener listener : CallbackHub.instance().recordListeners()) {
                    listener.onRecord(record);
                }
            }
        });
    }

    /**
     * There is one onRecord overload per record type. A new record type needs a matching dispatch
     * overload plus a method here, which every implementer must add.
     */
    public interface RecordListener {
        void onRecord(RecordBlock record);
        void onRecord(RecordItem record);
        void onRecord(RecordEntry record);
        void onRecord(RecordPacket record);
        void onRecord(RecordSegment record);
    }

}
