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

    @Override
    public String toString() {
        return "Motion{x=" + x + ", y=" + y + ", z=" + z + '}';
    }
}
