package com.brirotro.sdk.model;

import java.io.Serializable;

/**
 * One accelerometer sample: x, y, z, and the patch's timestamp byte where the frame has one.
 */
public class Motion implements Serializable {
    private int x;
    private int y;
    private int z;
    private int timestamp;
    private int offset;

    public Motion(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Motion(int x, int y, int z, int timestamp) {
        this(x, y, z);
        this.timestamp = timestamp;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /** The accelerometer offset the frame's offset unit gives this sample. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "Motion{x=" + x + ", y=" + y + ", z=" + z + '}';
    }
}
