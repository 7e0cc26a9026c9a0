package com.brirotro.no.nordicsemi.android.nrftoolbox.gls;

/** Stand-in for the nRF Toolbox app's glucose record (no artifact): the measurement context the SDK stores and uploads. */
public class GlucoseRecord {

    /** Fields of the Glucose Measurement Context characteristic; absent ones stay at their defaults. */
    public static class MeasurementContext {
        public int carbohydrateId;
        public float carbohydrateUnits;
        public int meal;
        public int tester;
        public int health;
        public int exerciseDuration;
        public int exerciseIntensity;
        public int medicationId;
        public float medicationQuantity;
        public int medicationUnit;
        public float HbA1c;
    }
}
