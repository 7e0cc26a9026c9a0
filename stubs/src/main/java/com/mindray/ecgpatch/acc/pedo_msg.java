package com.mindray.ecgpatch.acc;

/** Stand-in for the Mindray ECG patch SDK's pedometer result. */
public class pedo_msg {
    public int step;
}
