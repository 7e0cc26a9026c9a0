/*
 * Joins arrays end to end into a new array: one generic variadic version, plus two-array versions
 * for short, int, float and byte, each copying the first array and then the next at a running
 * offset.
 */
package com.brirotro.sdk.utils;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class ArrayUtils {
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        // The total is an int, so a sum past its range wraps negative and the allocation then
        // throws.
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // Arrays.copyOf keeps first's runtime element type and pads with nulls up to totalLength,
        // so the other arrays must hold values of that type. Example: lengths 2, then 3 and 1,
        // give 6 slots, filled at offsets 2 and 5.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }


    public static short[] concat(@NonNull short[] array1, @NonNull short[] array2) {
        short[] result = new short[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    /**
     * Gives the same result as the int[] overload of concat.
     */
    public static int[] concatInteger(@NonNull int[] array1, @NonNull int[] array2) {
        int[] result = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    public static int[] concat(@NonNull int[] array1, @NonNull int[] array2) {
        int[] result = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }


    public static float[] concat(@NonNull float[] array1, @NonNull float[] array2) {
        float[] result = new float[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }


    /**
     * Through varargs, concat(a) with no further bytes returns a copy of a.
     */
    public static byte[] concat(byte[] bytes1, @NonNull byte... bytes2) {
        byte[] result = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, result, 0, bytes1.length);
        System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
        return result;
    }
}
