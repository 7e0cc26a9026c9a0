package com.brirotro.sdk.ihealth.hs2s;

import java.util.List;

/**
 * A weighing the scale stored without a known user.
 */
public class AnonymousDataRecord {

    public static class ImpedanceItem {
        public int impedance;

        public ImpedanceItem(int impedance) {
            this.impedance = impedance;
        }
    }

    public String dataId;
    public String weight;
    public Integer userNum;
    public Integer gender;
    public Integer age;
    public Integer height;
    public long measureTime;
    public Integer rightTime;
    public Integer bodyBuilding;
    public Integer instructionType;
    public List<ImpedanceItem> impedanceList;
}
