package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a packet a device sent, with its raw bytes. */
public abstract class IDeviceData {
    protected byte[] srcData = new byte[0];

    public byte[] getSrcData() {
        return srcData;
    }

    public void setSrcData(byte[] srcData) {
        this.srcData = srcData;
    }
}
