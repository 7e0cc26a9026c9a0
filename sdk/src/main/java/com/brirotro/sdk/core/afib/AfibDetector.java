/*
 * Declares native afib and pause calls on double arrays and init calls taking two paths; the
 * static block loads the native library before any of them can run.
 */
package com.brirotro.sdk.core.afib;

import com.brirotro.sdk.loader.NativeLoader;

public class AfibDetector {
    static {
        NativeLoader.load();
    }

    public native static int[] detectAfib(double[] rri);

    public native static int afib_init(String path, String binPath);

    public native static int afib_predict(double[] rri);

    public native static int pause_init(String path, String binPath);

    public native static int pause_predict(double[] rwl);

}
