/*
 * Maps the lowest firmware version of each release line to the hardware range that can take it,
 * and answers whether a target firmware version may be flashed onto a given hardware version. The
 * map sorts its keys newest first, so isCompatible picks the newest key not above the target and
 * tests the hardware against only that key's range.
 */
package com.brirotro.sdk.ota2;

import com.brirotro.sdk.common.utils.VersionUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class OtaCompatibility {
    // ordered from the newest firmware version to the oldest
    public static final Map<String, HardwareRange> versionRanges = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return VersionUtils.compareVersion(o1, o2) * -1;
        }
    });

    static {
        versionRanges.put("3.2.0", new HardwareRange(new VersionUtils.HardwareVersion(0, "08"), new VersionUtils.HardwareVersion(1, "FE")));
        versionRanges.put("3.0.0", new HardwareRange(new VersionUtils.HardwareVersion(0, "08"), new VersionUtils.HardwareVersion(1, "FE")));
        versionRanges.put("2.2.0", new HardwareRange(new VersionUtils.HardwareVersion(0, "07"), new VersionUtils.HardwareVersion(0, "FE")));
        versionRanges.put("2.1.0", new HardwareRange(new VersionUtils.HardwareVersion(0, "07"), new VersionUtils.HardwareVersion(0, "08")));
        versionRanges.put("1.4.0", new HardwareRange(new VersionUtils.HardwareVersion(0, "07"), new VersionUtils.HardwareVersion(0, "08")));
    }


    /**
     * Example: target "3.1.5" is below "3.2.0" but at least "3.0.0", so the hardware must lie from
     * (0, "08") up to, not including, (1, "FE"). A target older than "1.4.0" matches no key and
     * returns false.
     */
    public static boolean isCompatible(String targetVersion, VersionUtils.HardwareVersion hwVersion) {
        for (Map.Entry<String, HardwareRange> entry : versionRanges.entrySet()) {
            if (VersionUtils.compareVersion(targetVersion, entry.getKey()) >= 0) {
                return entry.getValue().contains(hwVersion);
            }
        }
        return false;
    }


    /**
     * Bounds default to (0, "07") and (0xFF, "FE"); the one-argument constructor keeps the default
     * upper bound.
     */
    public static class HardwareRange {
        public VersionUtils.HardwareVersion minHardware = new VersionUtils.HardwareVersion(0, "07");
        public VersionUtils.HardwareVersion maxHardware = new VersionUtils.HardwareVersion(0xFF, "FE");

        public HardwareRange(VersionUtils.HardwareVersion min) {
            minHardware = min;
        }

        public HardwareRange(VersionUtils.HardwareVersion min, VersionUtils.HardwareVersion max) {
            minHardware = min;
            maxHardware = max;
        }

        public boolean contains(VersionUtils.HardwareVersion hardwareVersion) {
            // The lower bound is inclusive and the upper bound exclusive, as ordered by
            // HardwareVersion.compareTo, so a hardware version equal to maxHardware is outside the
            // range.
            return hardwareVersion.compareTo(minHardware) >= 0 && hardwareVersion.compareTo(maxHardware) < 0;
        }
    }
}
