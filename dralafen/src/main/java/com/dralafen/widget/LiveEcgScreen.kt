package com.dralafen.widget

import android.content.Context
import com.brirotro.sdk.ecg2.LiveEcgController
import com.brirotro.sdk.model.Device
import com.brirotro.sdk.model.SampleData

/**
 * Draws the live samples on the ECG page through the SDK's LiveEcgController, at the patch's sampling
 * frequency (Hz).
 */
class LiveEcgScreen(context: Context?, frequency: Int, ecgView: RTSEcgView) {
    private val controller = LiveEcgController(context!!, Device("", "", 0), ecgView)

    init {
        ecgView.setSampleRate(frequency)
    }

    fun setDrawDirection(direction: Int) {
        controller.setDrawDirection(direction)
    }

    /**
     * Shows the calibration mark beside the trace.
     */
    fun showMarkPoint(show: Boolean) {
        controller.setDrawStandard(show)
    }

    fun update(data: SampleData) {
        controller.onEcgData(data)
    }

    /**
     * Drops the samples not yet drawn, so the trace starts afresh with the next one.
     */
    fun clear() {
        controller.pointQueue.clear()
        controller.lastSample = null
    }

    fun destroy() {
        controller.stop()
    }
}
