package com.brirotro.sdk.decoder;

import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

/**
 * Flash frames of a 250 Hz patch without heart rate: the unit's heart rate field carries nothing.
 */
public class SampleDecoder250 extends HrSampleDecoder {

    @Override
    public void onSample(SampleData sampleData) {
        sampleData.putData(DataType.DataKey.hr, -1);
    }
}
