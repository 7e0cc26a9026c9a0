// Stand-in for Nordic's DFU library (no.nordicsemi.android:dfu, not served): the handle that start() returns to abort an update.
package no.nordicsemi.android.dfu;

public class DfuServiceController {
    DfuServiceController() {
    }

    public void abort() {
        // The stand-in's update has ended by the time start() returns: nothing is left to abort.
    }
}
