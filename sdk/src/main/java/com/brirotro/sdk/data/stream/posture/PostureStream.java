package com.brirotro.sdk.data.stream.posture;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

/**
 * The wearer's posture from the mean acc vector of a sample ("posture", the CalibrationType's
 * ordinal): STAND while the patch's
 * y axis, along the body, carries most of gravity, LIE otherwise.
 */
public class PostureStream extends DeviceDataProcessor {

    public PostureStream(Device device, boolean flash) {
        super(device, flash);
    }

    @Override
    public boolean checkData(SampleData data) {
        Motion[] acc = data.getACC();
        return acc != null && acc.length > 0;
    }

    @Override
    public SampleData processData(SampleData data) {
        double x = 0, y = 0, z = 0;
        Motion[] acc = data.getACC();
        for (Motion motion : acc) {
            x += motion.getX();
            y += motion.getY();
            z += motion.getZ();
        }
        boolean stand = Math.abs(y) >= Math.abs(x) && Math.abs(y) >= Math.abs(z);
        data.putData(DataType.DataKey.posture, (stand ? PostureCalibrationHelper.CalibrationType.STAND
                : PostureCalibrationHelper.CalibrationType.LIE).ordinal());
        return data;
    }
}
