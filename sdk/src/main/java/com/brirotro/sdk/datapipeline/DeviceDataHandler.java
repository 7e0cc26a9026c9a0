package com.brirotro.sdk.datapipeline;

import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.dispatch.DataPoster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;
import java.util.List;

/**
 * The data pipeline of one patch: samples read from the flash go to the FlashDataHandler, the
 * real-time ones to the RtsDataHandler, and both pass their results to the listener through one
 * poster.
 */
public class DeviceDataHandler extends DataHandler {

    public FlashDataHandler flashHandler;
    public RtsDataHandler rtsHandler;
    public DataPoster poster;

    public DeviceDataHandler(EcgDeviceMaster deviceMaster, Device device, DeviceDataListener listener) {
        poster = new DataPoster();
        poster.add(listener);
        dataPoster = poster;
        flashHandler = new FlashDataHandler(deviceMaster, device, poster);
        flashHandler.dataPoster = poster;
        rtsHandler = new RtsDataHandler(deviceMaster, device, poster);
        rtsHandler.dataPoster = poster;
    }

    @Override
    public boolean add(SampleData... data) {
        List<SampleData> flash = new ArrayList<>();
        List<SampleData> rts = new ArrayList<>();
        // The handlers work on their own copies, while the caller may still read what it passed.
        for (SampleData sampleData : data) {
            if (sampleData.isFlash()) {
                flash.add(new SampleData(sampleData));
            } else {
                rts.add(new SampleData(sampleData));
            }
        }
        boolean result = true;
        if (!flash.isEmpty()) {
            result = flashHandler.add(flash.toArray(new SampleData[0]));
        }
        if (!rts.isEmpty()) {
            result &= rtsHandler.add(rts.toArray(new SampleData[0]));
        }
        return result;
    }

    @Override
    public void start3(Device device, boolean baselineOpen) {
        flashHandler.start3(device, baselineOpen);
        rtsHandler.start3(device, baselineOpen);
    }

    @Override
    public void resume() {
        flashHandler.resume();
        rtsHandler.resume();
    }

    @Override
    public void pause() {
        flashHandler.pause();
        rtsHandler.pause();
    }

    @Override
    public void release() {
        flashHandler.release();
        rtsHandler.release();
    }

    @Override
    public void setUseAlgorithm(boolean useAlgorithm) {
        super.setUseAlgorithm(useAlgorithm);
        flashHandler.setUseAlgorithm(useAlgorithm);
        rtsHandler.setUseAlgorithm(useAlgorithm);
    }

    @Override
    public void setMultiple(int multiple) {
        flashHandler.setMultiple(multiple);
        rtsHandler.setMultiple(multiple);
    }

    @Override
    public void setProfile(Profile profile) {
        flashHandler.setProfile(profile);
        rtsHandler.setProfile(profile);
    }
}
