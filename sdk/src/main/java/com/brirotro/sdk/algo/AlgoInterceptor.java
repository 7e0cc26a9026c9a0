/*
 * Runs the heart algorithm on each live or flash ECG and motion sample, adds its results to the
 * sample, and emits samples one step behind. processData analyses the new sample and may attach an
 * ETE result, which the listener stores in latestResult. It then swaps the new sample with the
 * previous one, kept in a persistent key-value store under a key per device and flash flag, and
 * returns that previous sample. A BaseLineRemover, primed with the stored sample when empty,
 * supplies baseline-removed ECG for the sample being returned. Profile changes reach the ETE
 * manager through applyEteParameters.
 */
package com.brirotro.sdk.algo;

import android.util.Log;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.core.algo.AlgoDetector;
import com.brirotro.sdk.core.algo.AlgoResult;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.interceptor.DeviceDataProcessor;
import com.brirotro.sdk.interceptor.ProfileAwareInterceptor;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.BaseLineRemover;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.open.proto.flatbuffer.FBS_SampleDataUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.vital.ete.ETEDataReceiveListener;
import com.brirotro.sdk.vital.ete.ETEManager;
import com.brirotro.sdk.vital.ete.ETEParameter;
import com.brirotro.sdk.vital.ete.ETEResult;

import java.io.Serializable;

public class AlgoInterceptor extends DeviceDataProcessor implements Serializable, ProfileAwareInterceptor {
    public static final String TAG = "AlgoInterceptor";
    public AlgoDetector algoDetector;
    public BaseLineRemover baseLineRemover;

    public ETEManager eteManager;
    /**
     * The ETE listener writes this and processData reads and clears it, both under this object's
     * lock, so each delivered result is attached to at most one sample. A newer result overwrites
     * one that was never consumed.
     */
    public volatile ETEResult latestResult;
    /**
     * Last value passed to updateProfile, which may be null; a null profile leaves the ETE
     * parameters as they were.
     */
    public Profile profile;

    public AlgoInterceptor(Device mDevice, boolean isFlash) {
        super(mDevice, isFlash);
        logTag = TAG;
        algoDetector = new AlgoDetector();
        // The listener ignores popped data; processData only uses the sample that handle returns
        // directly.
        baseLineRemover = new BaseLineRemover(mDevice, new BaseLineRemover.Listener() {
            @Override
            public void onDataPop(Device device, SampleData data) {
                // do nothing
            }
        });

        eteManager = new ETEManager(mDevice, isFlash);
        eteManager.registerETEDataReceiveListener(new ETEDataReceiveListener() {
            @Override
            public void onETEResultUpdated(ETEResult eteResult) {
                synchronized (AlgoInterceptor.this) {
                    latestResult = eteResult;
                }
            }
        });
        // These values stay in effect until updateProfile is called with a non-null profile.
        applyEteParameters("default", 30, Profile.Gender.M, 180, 75);
    }


    @Override
    public void destroy() {
        super.destroy();
        baseLineRemover.destroy();
    }

    public final int applyEteParameters(String userId, int age, Profile.Gender gender, int height, int weight) {
        ETEParameter eteParameter = new ETEParameter();
        eteParameter.age = age;
        // Any gender other than F, including null, maps to 2, so F gives 1 and M gives 2.
        eteParameter.gender = gender == Profile.Gender.F ? 1 : 2;
        eteParameter.height = height;
        eteParameter.weight = weight;
        eteParameter.accountId = userId;
        int result = eteManager.setETEParameters(eteParameter);
        // The ETE manager reports success as 1; any other code is logged and returned unchanged to
        // the caller, with no retry.
        if (result != 1) {
            logE(logTag, "setETEParameters failed");
        }
        return result;
    }

    /**
     * Interface logic:
     * load the stored previous SampleData,
     * run the algorithm on the new SampleData and store it in place of the previous one,
     * then check whether the time is disjointed (2.5s or more compared with the previous one),
     * and return the previous SampleData, or null when there is none
     * or the new one is not later than it.
     */
    @Override
    public SampleData processData(SampleData newData) {
        // cached data signal.
        if (newData.getTime() == -1) {
            // A time of -1 asks for the cached sample, which is returned without analysis and left
            // in the store, so the next real sample still sees it as its predecessor.
            return loadSampleData(newData.deviceID, newData.isFlash());
        }

        // handle running data.
        long currentTime = (long) newData.getData(DataType.DataKey.time);
        int[] ecgs = (int[]) newData.getData(DataType.DataKey.ecg);
        int ecgFrequency = (int) newData.getData(DataType.DataKey.ecgFrequency);
        int accFrequency = (int) newData.getData(DataType.DataKey.accFrequency);

        Motion[] motions = (Motion[]) newData.getData(DataType.DataKey.acc); // maybe empty.
        // An empty motion array gives zero-length axis arrays, which still go to analyze, but such
        // a packet later skips the ETE step, which needs at least 10 motions.
        int[] accXArr = new int[motions.length];
        int[] accYArr = new int[motions.length];
        int[] accZArr = new int[motions.length];
        for (int i = 0; i < motions.length; i++) {
            accXArr[i] = motions[i].getX();
            accYArr[i] = motions[i].getY();
            accZArr[i] = motions[i].getZ();
        }

        AlgoResult algoResult = algoDetector.analyze(ecgs, currentTime, accXArr, accYArr, accZArr, ecgFrequency, accFrequency);
        // A null result drops this packet entirely: nothing is saved, so the cached previous
        // sample stays in place for the next packet.
        if (algoResult == null) {
            return null;
        }

        newData.putData(DataType.DataKey.hr, algoResult.heartRate);
        newData.putData(DataType.DataKey.rri, algoResult.rrIntervals);
        newData.putData(DataType.DataKey.rwl, algoResult.rwlValues);
        newData.putData(DataType.DataKey.rmssd, algoResult.hrv);
        newData.putData(DataType.DataKey.noise, algoResult.noise);
        newData.putData(DataType.DataKey.snr, algoResult.snr);
        newData.putData(DataType.DataKey.posture, algoResult.posture);
        newData.putData(DataType.DataKey.activityScore, algoResult.activityScore);
        // Activity is stored as a Boolean, and only code 1 counts as active.
        newData.putData(DataType.DataKey.activity, algoResult.activity == 1 ? true : false);
        newData.putData(DataType.DataKey.rr, algoResult.rr);
        newData.putData(DataType.DataKey.avRR, algoResult.avRR);

        // Each element is narrowed with an int cast so the stored denoiseEcg is an int array.
        int[] denoiseEcgArr = new int[algoResult.denoiseEcg.length];
        for (int i = 0; i < denoiseEcgArr.length; i++) {
            denoiseEcgArr[i] = (int) algoResult.denoiseEcg[i];
        }
        newData.putData(DataType.DataKey.denoiseEcg, denoiseEcgArr);
        // default leadOn to true when the field is missing.
        if (newData.getDataType(DataType.DataKey.leadOn) == null) {
            newData.putData(DataType.DataKey.leadOn, Boolean.TRUE);
            logW(logTag, "data has no leadOn field, use default false.");
        }

        //  ETE result
        int[] rri = (int[]) newData.getData(DataType.DataKey.rri);
        // ETE analysis runs only when the packet has at least 10 motion samples, the algorithm
        // produced RR intervals, and the device setup enables ETE results for this device.
        if (motions.length >= 10 && rri != null && rri.length > 0 && DeviceSetup.getInstance().isEteResultEnable(device)) {
            try {
                eteManager.analyzerData(newData);

                ETEResult currentResult;
                synchronized (this) {
                    currentResult = latestResult;
                    if (currentResult != null) {
                        // For VVBP devices whose protocol is not 0x43, compared ignoring case, the
                        // heart rate from analyze is replaced by the ETE corrected value; other
                        // devices keep it and get the result only under EEAlgo.
                        if (newData.deviceModel == DeviceModel.VVBP
                                && !"0x43".equalsIgnoreCase((String) newData.getData(DataType.DataKey.protocol))
                        ) {
                            newData.putData(DataType.DataKey.hr, currentResult.ETEcorrectedHr);
                        }
                        newData.putData(DataType.DataKey.EEAlgo, currentResult);
                        latestResult = null;
                    }
                }

            } catch (Exception e) {
                // An ETE failure is logged with the device prefix and sample time, and the sample
                // continues through the rest of the pipeline without ETE data.
                logE(logTag, LogCommon.getPrefix(device) + ", time = " + newData.getTime() + "\n" + Log.getStackTraceString(e));
            }
        }

        GSON.toJson(newData);
        SampleData preData = loadSampleData(newData.deviceID, newData.isFlash());

        // The stored predecessor is discarded when the data type recorded for accFrequency or
        // ecgFrequency differs from the new sample's, or when it is too old against the wall
        // clock: over 30 days for product type 1, over 4 days for product type 0, with no age
        // limit for other types. A predecessor stamped 5 days ago is dropped for type 0 but kept
        // for type 1.
        if (preData != null && (preData.getDataType(DataType.DataKey.accFrequency) != newData.getDataType(DataType.DataKey.accFrequency)
                || preData.getDataType(DataType.DataKey.ecgFrequency) != newData.getDataType(DataType.DataKey.ecgFrequency)
                || (device.getProductType() == 1 && System.currentTimeMillis() - (long) preData.getTime() > 24L * 60 * 60 * 1000 * 30)
                || (device.getProductType() == 0 && System.currentTimeMillis() - (long) preData.getTime() > 24 * 60 * 60 * 1000 * 4))) {
            preData = null;
        }


        // After a restart the remover is empty, so the stored predecessor is fed in first to give
        // it history before the new sample.
        if (preData != null && baseLineRemover.getListSize() == 0) {
            baseLineRemover.handle(preData);
        }

        // Make the preData's denoiseEcg data to new denoiseEcg.
        SampleData newBaseDenoiseSampleData = baseLineRemover.handle(newData);
        // handle returns an earlier sample from the remover's queue, or null while it is still
        // filling; its denoiseEcg is copied onto preData only when the two times match exactly.
        if (newBaseDenoiseSampleData != null && preData != null) {
            long denoiseTime = (long) newBaseDenoiseSampleData.getTime();
            long preTime = (long) preData.getTime();
            if (denoiseTime == preTime) {// the same sample data, set denoiseEcg data.
                preData.putData(DataType.DataKey.denoiseEcg,
                        newBaseDenoiseSampleData.getData(DataType.DataKey.denoiseEcg));
            }
        }


        // replace the pre sample data with the new.
        saveSampleData(newData.deviceID, newData.isFlash(), newData);

        // The new sample is already saved, so the store moves forward even when preData is
        // rejected. With preData at 10000 ms, newData at 11000 gives a diff of 1000 and a normal
        // return; at 12500 the diff is 2500, which is logged as discontinuous but still returned;
        // at 9000 the diff is negative and null is returned.
        if (preData != null) {
            try {
                long diffTime = newData.getTime() - preData.getTime();
                if (diffTime <= 0) {// new data is not later than the pre one, discard.
                    logW(logTag, "flash = " + isFlash + ", discontinuous data: preTime = "
                            + preData.time + ", currTime = " + newData.time);
                    return null;
                } else if (diffTime >= 2500) {// >= 2.5 second, it means discontinuous with pre.
                    logW(logTag, "flash = " + isFlash + ", discontinuous data: preTime = "
                            + preData.time + ", currTime = " + newData.time);
                    return preData;
                } else {
                    // With a zero heart rate, the new analysis's rwl values overwrite preData's
                    // before it is emitted.
                    if (algoResult.heartRate == 0) {
                        preData.putData(DataType.DataKey.rwl, algoResult.rwlValues);
                    }
                    return preData;
                }
            } catch (Exception e) {
                logE(logTag, Log.getStackTraceString(e));
                return null;
            }
        } else {// no previous data, return nothing.
            return null;
        }

    }

    /**
     * 判断是否开启动物算法，true 为开启动物算法
     */
    public final boolean isAnimalHrAlgoEnabled() {
        return DeviceSetup.getInstance().isAnimalHrAlgoEnable(device);
    }

    public static String buildCacheKey(String deviceId, boolean isFlash) {
        // Live and flash data get separate entries; deviceId "A1" with isFlash true gives
        // "AlgoInterceptor_A1true_fbs".
        return TAG + "_" + deviceId + isFlash + "_fbs";
    }

    @Override
    public boolean acceptQrsData(SampleData data) {

        Long time = (Long) data.getData(DataType.DataKey.time);
        int[] ecg = (int[]) data.getData(DataType.DataKey.ecg);
        Integer magnification = (Integer) data.getData(DataType.DataKey.magnification);

        // A missing time rejects the sample, while -1 is accepted before the ECG check so the
        // cache signal can reach processData.
        if (time == null) {
            logD(logTag, LogCommon.getPrefix(device) + ", time is null, ignore QRSInterceptor");
            return false;
        } else if (time == -1) {// cached data signal
            logW(logTag, LogCommon.getPrefix(device) + ", cache data post signal time = -1");
            return true;
        }

        if (ecg == null || ecg.length <= 0) {
            logD(logTag, "TIME: " + time + ", ecg is empty, ignore QRSInterceptor");
            return false;
        }

        if (magnification == null || magnification <= 0) {
            // A missing or non-positive magnification is filled in on the sample itself: 3776 when
            // RealCommand.isUnder_V2_0_0 holds for the device, otherwise 1000.
            magnification = (RealCommand.isUnder_V2_0_0(device)) ? 3776 : 1000;
            data.putData(DataType.DataKey.magnification, magnification);
        }

        return super.acceptQrsData(data);
    }

    public static void saveSampleData(String deviceId, boolean isFlash, SampleData sampleData) {
        String key = buildCacheKey(deviceId, isFlash);
        byte[] sampleDataFbs = FBS_SampleDataUtils.serializeSampleData(sampleData);
        VivaLINKMMKV.defaultMMKV().putBytes(key, sampleDataFbs);
    }

    public static SampleData loadSampleData(String deviceId, boolean isFlash) {
        String key = buildCacheKey(deviceId, isFlash);
        // A missing key yields the empty default array, which returns null just like an empty
        // stored value.
        byte[] sampleDataFbs = VivaLINKMMKV.defaultMMKV().getBytes(key, new byte[]{});
        if (sampleDataFbs == null || sampleDataFbs.length <= 0) {
            return null;
        }
        return FBS_SampleDataUtils.deserializeSampleData(sampleDataFbs);
    }

    @Override
    public void setProfile(Profile profile) {
        updateProfile(profile);
    }

    public int updateProfile(Profile profile) {
        this.profile = profile;
        // A null profile is stored but returns 0 without calling the ETE manager; otherwise the
        // manager's status code is returned, with 1 meaning success.
        if (profile == null) {
            return 0;
        }
        return applyEteParameters(profile.id, profile.age, profile.gender, profile.height, profile.weight);
    }

    public static void clearSampleData(String deviceId, boolean isFlash) {
        String key = buildCacheKey(deviceId, isFlash);
        // Removing the entry makes the next processData call find no predecessor and return null.
        VivaLINKMMKV.defaultMMKV().remove(key);
    }
}
