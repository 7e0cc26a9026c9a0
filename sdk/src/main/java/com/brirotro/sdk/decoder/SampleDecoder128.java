package com.brirotro.sdk.decoder;

import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

/**
 * Flash frames of a 128 Hz patch, which reports no heart rate.
 */
public class SampleDecoder128 extends HrSampleDecoder {

    @Override
    public void onSample(SampleData sampleData) {
        sampleData.putData(DataType.DataKey.hr, -1);
    }
}
