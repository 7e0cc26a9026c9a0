/*
 * Maps the three scale units to integer codes 0 to 2, and valueOf(int) finds a unit from its code.
 */
package com.brirotro.sdk.base.ihealth.hs2s;

/**
 * 体重秤计量单位
 */
public enum WeightScaleUnit {
    WSUnit_Kg(0),//0-公斤kg
    WSUnit_LB(1),//1-磅lb
    WSUnit_ST(2);//2-英制st

    public int value;
    private WeightScaleUnit(int value) {
        this.value = value;
    }

    /**
     * This overloads the enum's built-in valueOf(String). Any code without a match falls back to
     * kilograms, so 5 gives WSUnit_Kg.
     */
    public static WeightScaleUnit valueOf(int value) {
        for (WeightScaleUnit scaleUnit : values()) {
            if (scaleUnit.value == value)
                return scaleUnit;
        }
        return WSUnit_Kg;
    }
}
