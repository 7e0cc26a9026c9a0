package com.brirotro.sdk;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

public interface SampleDataReceiveListener {

    void onReceiveSampleData(Device device, boolean isFlash, SampleData sampleData);
}
