package com.brirotro.sdk.device.ws;

/**
 * Keys of a weight scale's body-composition data.
 */
public class WeightScaleConstants {

    public static class DataKeys {
        public static final String age = "age";
        public static final String bmi = "bmi";
        public static final String bmr = "bmr";
        public static final String bodyAge = "bodyAge";
        public static final String bodyFatRate = "bodyFatRate";
        public static final String bodyWaterPercent = "bodyWaterPercent";
        public static final String boneMass = "boneMass";
        public static final String fitness = "fitness";
        public static final String height = "height";
        public static final String leanMass = "leanMass";
        public static final String message = "message";
        public static final String muscle = "muscle";
        public static final String proteinRate = "proteinRate";
        public static final String sex = "sex";
        public static final String vfr = "vfr";
        public static final String weight = "weight";
    }
}
