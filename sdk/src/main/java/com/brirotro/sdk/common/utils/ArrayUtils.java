package com.brirotro.sdk.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits arrays and lists into pieces of a given size, the last piece holding the rest.
 */
public class ArrayUtils {

    public static List<byte[]> spliceArrays(byte[] bytes, int size) {
        List<byte[]> result = new ArrayList<>();
        if (bytes == null || bytes.length == 0) {
            result.add(bytes);
            return result;
        }
        for (int i = 0; i < bytes.length; i += size) {
            result.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + size)));
        }
        return result;
    }

    public static <T> List<List<T>> spliceArrays(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return result;
    }
}
