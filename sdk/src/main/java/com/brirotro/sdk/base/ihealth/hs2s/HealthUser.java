package com.brirotro.sdk.base.ihealth.hs2s;

/**
 * A user kept on an HS2S scale: weight in kg, sex (0 female, 1 male), age, height in cm, whether
 * impedance is measured, and the fitness (body building) mode.
 */
public class HealthUser {
    public String userId;
    public float weight;
    public int sex;
    public int age;
    public int height;
    public int impedanceMark;
    public int fitness;
    /**
     * Creation time in milliseconds.
     */
    public long createTS;

    public HealthUser(String userId) {
        this.userId = userId;
    }
}
