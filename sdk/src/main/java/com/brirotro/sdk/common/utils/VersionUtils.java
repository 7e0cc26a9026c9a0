package com.brirotro.sdk.common.utils;

/**
 * Compares dotted version texts part by part ("1.4.0.0006" &lt; "1.10"); a missing part counts as 0
 * and a null version is lowest.
 */
public class VersionUtils {

    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] a = v1.trim().split("[.\\-_]");
        String[] b = v2.trim().split("[.\\-_]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * A patch's hardware version: a major number, then a revision in hex ("08" < "FE").
     */
    public static class HardwareVersion implements Comparable<HardwareVersion> {
        public int major;
        public String revision;

        public HardwareVersion(int major, String revision) {
            this.major = major;
            this.revision = revision;
        }

        @Override
        public int compareTo(HardwareVersion other) {
            if (major != other.major) {
                return major < other.major ? -1 : 1;
            }
            return Integer.compare(Integer.parseInt(revision, 16), Integer.parseInt(other.revision, 16));
        }
    }
}
