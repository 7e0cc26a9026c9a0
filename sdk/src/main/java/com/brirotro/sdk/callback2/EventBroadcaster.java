/*
 * Fans device events out to CallbackHub's DataEventListener list, with one dispatch overload per
 * event type, each posting a Runnable through CallbackHub that loops over the listeners when run.
 * Java picks the dispatch overload from the argument's declared type, and inside each Runnable the
 * captured event's type picks the matching onEvent overload, so the two sets must stay paired one
 * to one.
 */
package com.brirotro.sdk.callback2;

import com.brirotro.sdk.event.BatteryEvent;
import com.brirotro.sdk.event.DeviceStateEvent;
import com.brirotro.sdk.event.ModeEvent;
import com.brirotro.sdk.event.RecordingEvent;
import com.brirotro.sdk.event.SignalEvent;
import com.brirotro.sdk.event.SubjectChangeEvent;
import com.brirotro.sdk.event.TagEvent;
import com.brirotro.sdk.event.VersionEvent;

public class EventBroadcaster {

    /**
     * The event is captured by reference, not copied, so if the caller changes the TagEvent after
     * this call but before the Runnable runs, listeners see the changed object.
     */
    public static void dispatch(final TagEvent event) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(event);
                }
            }
        });
    }

    public static void dispatch(final SubjectChangeEvent event) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(event);
                }
            }
        });
    }

    public static void dispatch(final ModeEvent eventMode) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    // A null argument reaches listeners unchanged; nothing on this path checks for
                    // it.
                    listener.onEvent(eventMode);
                }
            }
        });
    }

    public static void dispatch(final VersionEvent versionEvent) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(versionEvent);
                }
            }
        });
    }

    public static void dispatch(final BatteryEvent batteryPower) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(batteryPower);
                }
            }
        });
    }

    public static void dispatch(final SignalEvent signalStrength) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(signalStrength);
                }
            }
        });
    }

    public static void dispatch(final RecordingEvent recording) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(recording);
                }
            }
        });
    }

    /**
     * As with the other overloads, the listener list is read when the Runnable runs, so a listener
     * added after this call but before it runs still receives the state.
     */
    public static void dispatch(final DeviceStateEvent deviceState) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener listener : CallbackHub.instance().eventListeners()) {
                    listener.onEvent(deviceState);
                }
            }
        });
    }


    /**
     * There are eight onEvent overloads, one per dispatch overload above. Adding an event type
     * means adding both a dispatch method and an overload here, and every implementer then has to
     * handle it.
     */
    public interface DataEventListener {
        void onEvent(ModeEvent mode);
        void onEvent(SubjectChangeEvent subjectChange);
        void onEvent(VersionEvent version);
        void onEvent(BatteryEvent batteryPower);
        void onEvent(SignalEvent signalStrength);
        void onEvent(RecordingEvent recording);
        void onEvent(DeviceStateEvent deviceState);
        void onEvent(TagEvent tagEvent);
    }
}
