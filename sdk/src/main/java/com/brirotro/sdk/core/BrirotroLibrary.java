package com.brirotro.sdk.core;

import com.brirotro.sdk.codec.AesUtils;
import com.brirotro.sdk.core.activity.ActivityResult;
import com.brirotro.sdk.decode.PacketCipher;

import java.util.Arrays;

/**
 * Stand-in for the SDK's native core library, which is not part of this build. The AES-128
 * decryption of the patch frames is done for real (javax.crypto, through AesUtils); activity
 * detection and ECG filtering are plain Java versions of those steps.
 */
public class BrirotroLibrary {

    public static byte[] key;

    /**
     * Takes the key from the serial number and hardware version, as PacketCipher builds it.
     */
    public static synchronized void aes128_init(String sn, String hw) {
        key = PacketCipher.buildKey(sn, hw);
    }

    /**
     * Decrypts the whole 16-byte blocks; a remainder shorter than a block stays as it is.
     */
    public static synchronized byte[] aes128_Decrypt(byte[] data) {
        return PacketCipher.cryptWithKeyBytes(data, key);
    }

    public static synchronized byte[] aes128_Encrypt(byte[] data) {
        int blocks = data.length / 16 * 16;
        byte[] encrypted = AesUtils.encryptAes(Arrays.copyOfRange(data, 0, blocks), key);
        byte[] result = Arrays.copyOf(data, data.length);
        System.arraycopy(encrypted, 0, result, 0, blocks);
        return result;
    }

    /**
     * The score is the standard deviation of the acc magnitude over the window, in units of the
     * calibration; a window scoring above 1 is active.
     */
    public static ActivityResult detectActivityNew(double calibration, double[] accX, double[] accY, double[] accZ, int accFrequency) {
        int count = Math.min(accX.length, Math.min(accY.length, accZ.length));
        if (count == 0 || calibration <= 0) {
            return new ActivityResult();
        }
        double sum = 0;
        double[] magnitudes = new double[count];
        for (int i = 0; i < count; i++) {
            magnitudes[i] = Math.sqrt(accX[i] * accX[i] + accY[i] * accY[i] + accZ[i] * accZ[i]);
            sum += magnitudes[i];
        }
        double mean = sum / count;
        double variance = 0;
        for (double magnitude : magnitudes) {
            variance += (magnitude - mean) * (magnitude - mean);
        }
        double score = Math.sqrt(variance / count) / Math.max(mean, 1) / calibration;
        return new ActivityResult(score, score > 1);
    }

    public static float[] filterState;

    /**
     * A three-point moving average over the samples; restart drops the samples kept from the call
     * before.
     */
    public static synchronized float[] filterEcg(float[] ecg, boolean restart) {
        if (restart || filterState == null) {
            filterState = new float[0];
        }
        float[] all = new float[filterState.length + ecg.length];
        System.arraycopy(filterState, 0, all, 0, filterState.length);
        System.arraycopy(ecg, 0, all, filterState.length, ecg.length);
        float[] result = new float[ecg.length];
        for (int i = 0; i < ecg.length; i++) {
            int index = filterState.length + i;
            int from = Math.max(0, index - 2);
            float sum = 0;
            for (int j = from; j <= index; j++) {
                sum += all[j];
            }
            result[i] = sum / (index - from + 1);
        }
        filterState = Arrays.copyOfRange(all, Math.max(0, all.length - 2), all.length);
        return result;
    }
}
