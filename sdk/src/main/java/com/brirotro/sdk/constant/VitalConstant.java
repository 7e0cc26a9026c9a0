/*
 * Holds the SDK storage paths and the names of sampling modes and sampling types.
 * SamplingMode.contains and getModeArray rely on whatever ObjectUtils.getFieldsNameList returns
 * for the SamplingMode class rather than on a fixed list here. Each mode's value is spelled the
 * same as its constant name.
 */
package com.brirotro.sdk.constant;

import com.brirotro.sdk.utils.ObjectUtils;

import java.util.Arrays;
import java.util.List;

public class VitalConstant {
    public static String VITALSDK_ROOT_DIR = "vitalsdk";
    /**
     * Computed once at class initialization, so later changes to VITALSDK_ROOT_DIR do not change
     * it.
     */
    public static String sBigQueue_DIR = VITALSDK_ROOT_DIR + "/bigQueue";

    public static class SamplingMode {
        public static final String VV330_250HZ  = "VV330_250HZ";//设备250HZ模式

        public static final String VV330_128HZ  = "VV330_128HZ";//设备128HZ模式

        public static final String VV330_1   = "VV330_1";

        public static final String VV330_Holter  = "VV330_Holter";//设备Holter模式

        public static final String VV330_1_Holter   = "VV330_1_Holter";

        public static final String VV310  = "VV310";             //设备VV310

        public static final String VVBP_250HZ  = "VVBP_250HZ";

        public static final String VVBP_128HZ  = "VVBP_128HZ";

        public static boolean contains(String mode) {
            return ObjectUtils.getFieldsNameList(SamplingMode.class).contains(mode);
        }

        public static String[] getModeArray() {
            List<String> array = ObjectUtils.getFieldsNameList(SamplingMode.class);
            return array.toArray(new String[array.size()]);
        }
    }

    public static class SamplingType {
        public static final int TYPE_ECG = 0;
        public static final int TYPE_ACC = 1;
    }

    /**
     * Prints the list that contains and getModeArray work from.
     */
    public static void main(String[] args) {
        List<String> fieldsNameList = ObjectUtils.getFieldsNameList(SamplingMode.class);
        System.out.println(Arrays.toString(fieldsNameList.toArray()));
    }
}
