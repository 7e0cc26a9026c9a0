package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.activity.CalibratedActivityInterceptor;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityScoreTest {

    /**
     * Samples that carry no acc or ecg frequency are scored from their own acc values: ten
     * seconds of a wearer moving between 1 g and 0 g.
     */
    @Test
    public void samplesWithoutFrequenciesAreScored() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        Device device = new Device("C0:11:22:33:44:61", "ECGRec_ECGREC0061", -60);
        CalibratedActivityInterceptor interceptor = new CalibratedActivityInterceptor(device, false);
        int score = -1;
        for (int second = 0; second < 10; second++) {
            Motion[] acc = new Motion[25];
            for (int i = 0; i < acc.length; i++) {
                acc[i] = new Motion(0, 0, i % 2 == 0 ? 1024 : 0);
            }
            SampleData sample = new SampleData();
            sample.setDeviceID(device.getId());
            sample.setTime(1700000000000L + second * 1000L);
            sample.putData(DataType.DataKey.time, sample.getTime());
            sample.putData(DataType.DataKey.acc, acc);
            sample.putData(DataType.DataKey.ecg, new int[128]);
            sample.putData(DataType.DataKey.accAccuracy, 1024);
            assertEquals(true, interceptor.accept(sample));
            score = (int) interceptor.process(sample).getData(DataType.DataKey.activityScore);
        }
        // magnitudes of 1 g and 0 g: deviation 0.5 over the default calibration 0.006
        assertEquals(83, score);
    }
}
