package com.mindray.ecgpatch;

/** Stand-in for the Mindray ECG patch SDK's patch status record. */
public class mrwear_status {
    public byte patch_bond_state;
    public char[] patch_ic_state = new char[8];
}
