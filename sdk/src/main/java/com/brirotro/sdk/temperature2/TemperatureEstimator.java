/*
 * Keeps per-device state that turns raw patch readings into a displayed corrected temperature: a
 * compensation offset, warm-up detection from consecutive rising readings, a running ambient
 * minimum, a stability latch, low-temperature alerts and an optional TemperatureAlgorithm
 * predictor. Several update methods compare the new reading with the stored rawTemperature field,
 * which among the methods here is assigned only by loadState. saveState and loadState persist the
 * state in preferences under keys made by prefixing each name with the device serial.
 * feedAlgorithm dereferences algorithm without a null check, while isPredictionStable and
 * predictTemperature treat a null algorithm as "not stable" and 0.
 */
package com.brirotro.sdk.temperature2;

import com.brirotro.vdireader.VDICommonBleListener;
import com.brirotro.vdireader.VDIType;
import com.brirotro.vdireaderimpl.CommonFunction;

import java.util.Random;

public class TemperatureEstimator
{

  public int numPredict = 0;  //做预测的次数
  public float sumPredict = 0.f;
  public boolean doNotUseAlgorithm = false;
  public boolean firstTimeEnterPredictStablePeriod = false; //预测算法进入稳定阶段，判断是否是第一次

  public boolean patchShortOffbody = false;
  public long patchShortOnBodyTime = 0L;


  public long temperatureAlreadyStableTime = 0L;
  public long temperatureStableStartTime = 0L; //温度稳定开始时刻
  public boolean temperatureStable = false; //初始温度在一段时间内稳定
  public float temperatureStartValue = 0.f; //初始稳定时候的值
  public boolean temperatureAlreadyStabled = false; //初始温度稳定完成

  public long timeStartOnBody = 0L; //戴到皮肤上开始计时的时间

  public float algorithmStartValue = 30.f; //算法刚开始的时候赋值为30
  /**
   * Zero means "not yet known": updateAmbientTemperature seeds the value on the first call and
   * afterwards only lowers it.
   */
  public float ambientTemperature = 0.f; //环境温度

  /**
   * Counts readings strictly higher than the stored rawTemperature; an equal or lower reading
   * resets it to 0.
   */
  public int numContinuousIncreasedTemperature = 0;  //持续上升的温度点的个数

  public TemperatureAlgorithm algorithm;
  public float temperaturePredictionDisplay = 0.f;

  public boolean patchOnbody = false;

  public boolean isTemperatureAbnormal = false; //温度异常标记

  /**
   * Added to every raw reading to form the corrected value, so 36.0 raw becomes 36.28 with the
   * default.
   */
  public float compensation = 0.28f;

  public long latestUpdateTime = 0L; //最近更新温度的时间

  public boolean doProtection = false;

  public float residualValue = 0.f;

  /**
   * Not persisted and null until reset() or one of the update methods assigns it.
   */
  public VDIType.TEMPERATURE_STATUS temperatureStatus;

  public float correctedTemperature;

  /**
   * The previous raw reading that the warm-up, stability and alert checks compare against.
   */
  public float rawTemperature;

  /**
   * Reads the same key that saveState writes rawTemperature under, passing the current field value
   * as the second argument.
   */
  public float loadLatestRawTemperature(String devSN) {
    return CommonFunction.getFloatPreferenceValue(devSN + "mlatestRAWTemperature", this.rawTemperature);
  }

  public long loadLatestUpdateTime(String devSN) {
    return CommonFunction.getLongPreferenceValue(devSN + "mlatestUpdateTime", this.latestUpdateTime);
  }


  /**
   * Clears the on-body session but keeps compensation, ambientTemperature, timeStartOnBody, the
   * stability start time and value, the latest raw and corrected readings and latestUpdateTime;
   * with algorithm set to null, isPredictionStable returns false until a new algorithm is created.
   */
  public  void reset() {
    this.patchOnbody = false;
    this.doNotUseAlgorithm = false;
    this.temperatureStable = false;
    this.temperatureAlreadyStabled = false;
    this.temperatureAlreadyStableTime = 0L;
    this.patchShortOffbody = false;
    this.patchShortOnBodyTime = 0L;
    this.numPredict = 0;
    this.sumPredict = 0.0f;
    this.temperaturePredictionDisplay = 0.0f;
    this.isTemperatureAbnormal = false;
    this.firstTimeEnterPredictStablePeriod = false;
    this.temperatureStatus = VDIType.TEMPERATURE_STATUS.NORMAL;
    this.algorithm = null;
    this.numContinuousIncreasedTemperature = 0;
    this.doProtection = false;
    this.residualValue = 0.0F;
  }

  /**
   * temperatureStatus and residualValue are not written; the keys beginning with "m" must stay
   * identical to the ones loadState reads.
   */
  public void saveState(String devSN) {
    CommonFunction.saveIntPreferenceValue(devSN + "numPredict", this.numPredict);
    CommonFunction.saveFloatPreferenceValue(devSN + "sumPredict", this.sumPredict);
    CommonFunction.saveBooleanPreferenceValue(devSN + "doNotUseAlgorithm", this.doNotUseAlgorithm);
    CommonFunction.saveBooleanPreferenceValue(devSN + "firstTimeEnterPredictStablePeriod", this.firstTimeEnterPredictStablePeriod);
    CommonFunction.saveBooleanPreferenceValue(devSN + "patchShortOffbody", this.patchShortOffbody);
    CommonFunction.saveLongPreferenceValue(devSN + "patchShortOnBodyTime", this.patchShortOnBodyTime);
    CommonFunction.saveLongPreferenceValue(devSN + "temperatureAlreadyStableTime", this.temperatureAlreadyStableTime);
    CommonFunction.saveLongPreferenceValue(devSN + "temperatureStableStartTime", this.temperatureStableStartTime);
    CommonFunction.saveBooleanPreferenceValue(devSN + "temperatureStable", this.temperatureStable);
    CommonFunction.saveFloatPreferenceValue(devSN + "temperatureStartValue", this.temperatureStartValue);
    CommonFunction.saveBooleanPreferenceValue(devSN + "temperatureAlreadyStabled", this.temperatureAlreadyStabled);
    CommonFunction.saveLongPreferenceValue(devSN + "timeStartOnBody", this.timeStartOnBody);
    CommonFunction.saveFloatPreferenceValue(devSN + "algorithmStartValue", this.algorithmStartValue);
    CommonFunction.saveFloatPreferenceValue(devSN + "ambientTemperature", this.ambientTemperature);
    CommonFunction.saveIntPreferenceValue(devSN + "numContinuousIncreasedTemperature", this.numContinuousIncreasedTemperature);
    CommonFunction.saveFloatPreferenceValue(devSN + "temperaturePredictionDisplay", this.temperaturePredictionDisplay);
    CommonFunction.saveBooleanPreferenceValue(devSN + "patchOnbody", this.patchOnbody);
    CommonFunction.saveBooleanPreferenceValue(devSN + "mIsTemperatureAbnormal", this.isTemperatureAbnormal);
    CommonFunction.saveFloatPreferenceValue(devSN + "mCompensation", this.compensation);
    CommonFunction.saveFloatPreferenceValue(devSN + "mlatestCorrectedTemperature", this.correctedTemperature);
    CommonFunction.saveFloatPreferenceValue(devSN + "mlatestRAWTemperature", this.rawTemperature);
    CommonFunction.saveLongPreferenceValue(devSN + "mlatestUpdateTime", this.latestUpdateTime);
    CommonFunction.saveBooleanPreferenceValue(devSN + "doProtection", this.doProtection);
    // Algorithm state is written only when a predictor exists.
    if(this.algorithm != null){
      this.algorithm.save(devSN);
    }
  }

  /**
   * Each read passes the field's current value as the second argument; only a null algorithm is
   * created and loaded from storage, so an existing instance is kept as it is.
   */
  public void loadState(String devSN) {
    this.numPredict = CommonFunction.getIntPreferenceValue(devSN + "numPredict", this.numPredict);
    this.sumPredict = CommonFunction.getFloatPreferenceValue(devSN + "sumPredict", this.sumPredict);
    this.doNotUseAlgorithm = CommonFunction.getBooleanPreferenceValue(devSN + "doNotUseAlgorithm", this.doNotUseAlgorithm);
    this.firstTimeEnterPredictStablePeriod = CommonFunction.getBooleanPreferenceValue(devSN + "firstTimeEnterPredictStablePeriod", this.firstTimeEnterPredictStablePeriod);
    this.patchShortOffbody = CommonFunction.getBooleanPreferenceValue(devSN + "patchShortOffbody", this.patchShortOffbody);
    this.patchShortOnBodyTime = CommonFunction.getLongPreferenceValue(devSN + "patchShortOnBodyTime", this.patchShortOnBodyTime);
    this.temperatureAlreadyStableTime = CommonFunction.getLongPreferenceValue(devSN + "temperatureAlreadyStableTime", this.temperatureAlreadyStableTime);
    this.temperatureStableStartTime = CommonFunction.getLongPreferenceValue(devSN + "temperatureStableStartTime", this.temperatureStableStartTime);
    this.temperatureStable = CommonFunction.getBooleanPreferenceValue(devSN + "temperatureStable", this.temperatureStable);
    this.temperatureStartValue = CommonFunction.getFloatPreferenceValue(devSN + "temperatureStartValue", this.temperatureStartValue);
    this.temperatureAlreadyStabled = CommonFunction.getBooleanPreferenceValue(devSN + "temperatureAlreadyStabled", this.temperatureAlreadyStabled);
    this.timeStartOnBody = CommonFunction.getLongPreferenceValue(devSN + "timeStartOnBody", this.timeStartOnBody);
    this.algorithmStartValue = CommonFunction.getFloatPreferenceValue(devSN + "algorithmStartValue", this.algorithmStartValue);
    this.ambientTemperature = CommonFunction.getFloatPreferenceValue(devSN + "ambientTemperature", this.ambientTemperature);
    this.numContinuousIncreasedTemperature = CommonFunction.getIntPreferenceValue(devSN + "numContinuousIncreasedTemperature", this.numContinuousIncreasedTemperature);
    this.temperaturePredictionDisplay = CommonFunction.getFloatPreferenceValue(devSN + "temperaturePredictionDisplay", this.temperaturePredictionDisplay);
    this.patchOnbody = CommonFunction.getBooleanPreferenceValue(devSN + "patchOnbody", this.patchOnbody);
    this.isTemperatureAbnormal = CommonFunction.getBooleanPreferenceValue(devSN + "mIsTemperatureAbnormal", this.isTemperatureAbnormal);
    this.compensation = CommonFunction.getFloatPreferenceValue(devSN + "mCompensation", this.compensation);
    this.correctedTemperature = CommonFunction.getFloatPreferenceValue(devSN + "mlatestCorrectedTemperature", this.correctedTemperature);
    this.rawTemperature = loadLatestRawTemperature(devSN);
    this.latestUpdateTime = loadLatestUpdateTime(devSN);
    this.doProtection = CommonFunction.getBooleanPreferenceValue(devSN + "doProtection", this.doProtection);

    if (this.algorithm == null)
    {
      this.algorithm = new TemperatureAlgorithm();
      this.algorithm.load(devSN);
    }
  }


  public float getCorrectedTemperature() {
    return this.correctedTemperature;
  }

  public VDIType.TEMPERATURE_STATUS getTemperatureStatus() {
    return this.temperatureStatus;
  }

  public float getCompensation() {
    return this.compensation;
  }

  /**
   * For example, raw 36.0 with compensation 0.28 gives 36.28.
   */
  public void computeCorrectedTemperature(float rawTemperature) {
    this.correctedTemperature = rawTemperature + this.compensation;
  }


  /**
   * Tracks the lowest corrected reading seen. With ambient 0, raw 25.0 sets it to 25.28; raw 24.5
   * then lowers it to 24.78, and raw 26.0 leaves it at 24.78.
   */
  public void updateAmbientTemperature(float rawTemperature) {
    float idlingTemperature;
    if (this.ambientTemperature == 0.0F) { //指的是首次获得环温
      idlingTemperature = rawTemperature + this.compensation;
      this.ambientTemperature = idlingTemperature;
    }

    // On the seeding call this value equals ambientTemperature, so the check below changes
    // nothing.
    idlingTemperature = rawTemperature + this.compensation;
    if (idlingTemperature < this.ambientTemperature) {
      this.ambientTemperature = idlingTemperature;
    }
  }

  public void setCompensation(float stableTemperature) {
    this.compensation = stableTemperature;
  }

  /**
   * A run of rising readings marks the patch as on body: the first rise records the start time and
   * the fourth rise replaces the predictor. patchOnbody is never cleared here, only by reset(), so
   * the status stays WARMUP once it has been set.
   */
  public void updateWarmupState(float rawTemperature, long timeStampOnBody) {
    if (rawTemperature > this.rawTemperature) {
      this.numContinuousIncreasedTemperature += 1;
    } else {
      this.numContinuousIncreasedTemperature = 0;
    }

    // Every new rising run overwrites timeStartOnBody, even after patchOnbody is set, which shifts
    // the elapsed times used by feedAlgorithm and notifyAbnormalTemperature.
    if (this.numContinuousIncreasedTemperature == 1) {
      this.timeStartOnBody = timeStampOnBody;
    }

    // The test is == rather than >=, so a longer run replaces the algorithm only once; a fall
    // followed by four more rises replaces it again.
    if (this.numContinuousIncreasedTemperature == 4) { //持续4次上升，认为是戴到皮肤上了
      this.algorithm = null;
      this.algorithm = new TemperatureAlgorithm();
      this.patchOnbody = true;
    }

    if (this.patchOnbody) {
      this.temperatureStatus = VDIType.TEMPERATURE_STATUS.WARMUP;
    } else {
      this.temperatureStatus = VDIType.TEMPERATURE_STATUS.NORMAL;
    }
  }

  /**
   * Repeats the updateWarmupState logic and then recomputes the corrected temperature, so any
   * change to one method has to be made in the other as well.
   */
  public void updateTemperatureWithWarmup(float rawTemperature, long timeStampOnBody) {
    if (rawTemperature > this.rawTemperature) {
      this.numContinuousIncreasedTemperature += 1;
    } else {
      this.numContinuousIncreasedTemperature = 0;
    }

    if (this.numContinuousIncreasedTemperature == 1) {
      this.timeStartOnBody = timeStampOnBody;
    }

    if (this.numContinuousIncreasedTemperature == 4) {
      this.algorithm = null;
      this.algorithm = new TemperatureAlgorithm();
      this.patchOnbody = true;
    }

    if (this.patchOnbody) {
      this.temperatureStatus = VDIType.TEMPERATURE_STATUS.WARMUP;
    } else {
      this.temperatureStatus = VDIType.TEMPERATURE_STATUS.NORMAL;
    }

    computeCorrectedTemperature(rawTemperature);
  }

  public void setLatestUpdateTime(long time) {
    this.latestUpdateTime = time;
  }
  public long getLatestUpdateTime() {
    return this.latestUpdateTime;
  }

  public boolean isPredictionStable() {
    if (this.algorithm == null) {
      return false;
    }

    return this.algorithm.isStable();
  }
  /**
   * Returns whichever is higher: the current corrected value, or the prediction plus 0.15 when the
   * predictor is stable. With corrected 36.3 and a prediction of 36.4 it returns 36.55; when the
   * predictor is not stable the corrected value is returned.
   */
  public float getPredictedTemperature(float rawTemperature) {
    float idlingTemperature = getCorrectedTemperature();//这里的校正，包含了前面的补偿值在里面
    float predicatedTemperatureValue = 0.0f;
    if (isPredictionStable()) {
      predicatedTemperatureValue = (float) (predictTemperature(rawTemperature) + 0.15D); //多加0.15度
    }

    return predicatedTemperatureValue > idlingTemperature ? predicatedTemperatureValue : idlingTemperature;
  }

  /**
   * Returns 0 when there is no predictor, which getPredictedTemperature never uses because it
   * first checks isPredictionStable.
   */
  public float predictTemperature(float rawTemperaure) {
    if (this.algorithm == null) {
      return 0.0F;
    }
    return this.algorithm.predict(rawTemperaure);
  }

  /**
   * 1.采用修正温度
   * 2.用到了预测温度
   */
  public void updatePredictedTemperature(float rawTemperature, long timeStampOnBody) {
    // The status is always NORMAL after this method, whatever the warm-up state was.
    this.temperatureStatus = VDIType.TEMPERATURE_STATUS.NORMAL;
    float idlingTemperature;
    // Runs once per session until reset(): the display value is raised to raw plus compensation if
    // that is higher.
    if (!this.firstTimeEnterPredictStablePeriod) {
      this.firstTimeEnterPredictStablePeriod = true;
      idlingTemperature = rawTemperature + this.compensation;
      if (idlingTemperature  >= this.temperaturePredictionDisplay) {
        this.temperaturePredictionDisplay = idlingTemperature;
      }
    }

    idlingTemperature = this.correctedTemperature; //预测前的idle温度呈现。
    // The previous corrected value is compared with the display value. Within ±0.3 it shows the
    // display value plus noise; if the display value is more than 0.3 higher it moves halfway
    // (idle 36.0 and display 36.6 give 36.3); otherwise it shows the display value plus noise only
    // if that is at least raw plus compensation, and if not, the value is left unchanged.
    if (idlingTemperature - 0.3D <= this.temperaturePredictionDisplay && (double)this.temperaturePredictionDisplay <= idlingTemperature + 0.3D) {
      //idlingTemperature小于0.3度，在预测温度附近变化，随机[-0.05,0.05]的偏移
      this.correctedTemperature = this.temperaturePredictionDisplay + randomNoise();
    } else if ((double)idlingTemperature + 0.3D < this.temperaturePredictionDisplay) {
      //跳高的处理
      this.correctedTemperature = idlingTemperature + (this.temperaturePredictionDisplay - idlingTemperature) * 0.5f;
    } else if (this.temperaturePredictionDisplay >= rawTemperature + this.compensation) {
      //idle温度没有跳出预测设定的值，保持上一个补偿值
      this.correctedTemperature = this.temperaturePredictionDisplay + randomNoise();
    }

    //对算法限定范围，让预测值的温度比当前温度要高。
    float minTemperature = rawTemperature + this.compensation;
    // This floor overrides every branch above. Raw 36.2 with compensation 0.28 gives 36.48, which
    // is above a display value of 36.4, so 36.48 is used.
    if (minTemperature >this. temperaturePredictionDisplay) {
      this.correctedTemperature = minTemperature;
    }
  }

  /**
   * nextFloat is in [0,1), so the result is in [-0.05, 0.05); a new Random is created on each
   * call.
   */
  public float randomNoise() {
    float firstValue = new Random().nextFloat();

    return firstValue / 10.0F - 0.05F;
  }

  /**
   * Returns a value in [35.9, 36.0).
   */
  public float randomStartValue() {
    float firstValue = new Random().nextFloat();
    return 35.9F + firstValue / 10.0F;
  }

  /**
   * A reading within ±maxVarThreshold of the previous one keeps the state. Stability starts only
   * when the reading exactly equals the previous one, which records the start time and value.
   * While stable, drifting beyond the threshold around the start value ends it. With threshold 0.1
   * and start 36.0, a reading of 36.15 after 36.1 is inside the window but ends stability.
   */
  public void updateStableState(float rawTemperature, long timeStampOnBody, float maxVarThreshold, int timeThreshold) {
    if (this.rawTemperature - maxVarThreshold <= rawTemperature && rawTemperature <= this.rawTemperature + maxVarThreshold) {
      if (!this.temperatureStable) {
        if (rawTemperature == this.rawTemperature) {
          this.temperatureStable = true;
          this.temperatureStableStartTime = timeStampOnBody;
          this.temperatureStartValue = rawTemperature;
        }
      } else if (rawTemperature > this.temperatureStartValue + maxVarThreshold || rawTemperature < this.temperatureStartValue - maxVarThreshold) {
        this.temperatureStable = false;
      }
    } else {
      this.temperatureStable = false;
    }

    // Timestamps are in milliseconds and integer division truncates them: 61,000 ms gives 61,
    // which passes a 60-second threshold. The latch is cleared only by reset().
    if (this.temperatureStable && ((timeStampOnBody - this.temperatureStableStartTime) / 1000L > timeThreshold) && !this.temperatureAlreadyStabled) {
      this.temperatureAlreadyStabled = true;
      this.temperatureAlreadyStableTime = timeStampOnBody;
    }
  }

  /**
   * Checks run only while the patch is on body, and a reading above 36.2 re-arms the alert. Both
   * alerts share isTemperatureAbnormal, so after one fires neither fires again until a reading
   * exceeds 36.2. A null callback still sets the flag.
   */
  public void notifyAbnormalTemperature(String devSN,float rawTemperature, VDICommonBleListener mCallback) {
    if (patchOnbody) {
      if (rawTemperature > 36.2) { //首先如果检测到温度大于36.2，就重置异常标记位
        isTemperatureAbnormal = false;
      }
      // Uses the wall clock, so timeStartOnBody must be in epoch milliseconds; for example,
      // 200,000 ms elapsed gives 200 s.
      long duringTime = (System.currentTimeMillis() - timeStartOnBody) / 1000L;
      if (duringTime > 180L) {
        if ((temperatureStatus == VDIType.TEMPERATURE_STATUS.NORMAL)
            && rawTemperature < 35
            && !isTemperatureAbnormal)
        {
          if (!isTemperatureAbnormal) {
            isTemperatureAbnormal = true;
            if (mCallback != null) {
              mCallback.onTemperatureAbnormalStatusUpdate(devSN, VDIType.ABNORMAL_TEMPERATURE_STATUS.LOW_TEMPERATURE);
            }
          }
        }
        if (duringTime >= 480L && duringTime < 780L) { //如果戴到身上8分钟后，但温度没有达到36.2,认为温度异常
          // this.rawTemperature is the stored previous reading, not the argument, so this tests
          // whether the earlier reading was at or below 33.
          if ((this.rawTemperature <= 33) && (rawTemperature <= 36.2)) {
            if (!isTemperatureAbnormal) {
              isTemperatureAbnormal = true;
              if (mCallback != null) {
                mCallback.onTemperatureAbnormalStatusUpdate(devSN, VDIType.ABNORMAL_TEMPERATURE_STATUS.LOW_TEMPERATURE_WARMUP);
              }
            }
          }
        }
      }
    }
  }

  /**
   * elapsedMins is the time since timeStartOnBody in whole minutes, so feeding starts after 15
   * minutes on body. algorithm must be non-null by then.
   */
  public void feedAlgorithm(float rawTemperature, long timeStampOnBody) {
    // Feeds the correctedTemperature field rather than recomputing it, so that value should be
    // updated first. Before 15 minutes nothing is fed: timeStartOnBody 0 and timestamp 930,000
    // give 15, which is fed.
    int elapsedMins = (int)((timeStampOnBody - this.timeStartOnBody) / 60000L);
    if (elapsedMins >= 15) {
      this.algorithm.feed(correctedTemperature, elapsedMins, rawTemperature);
    }
  }

  /**
   * Readings below 35.9 are replaced with a random value in [35.9, 36.0). Values above 36.45 come
   * back unchanged without setting doProtection; values up to 36.45 get a tiered bump, so 36.2
   * becomes 36.4 and 35.0 becomes about 36.2.
   */
  public float adjustBodyTemperature(float bodyTemperature) {
    if (bodyTemperature < 35.9D) {
      bodyTemperature = randomStartValue();
    }
    if (bodyTemperature > 36.45D) {
      return bodyTemperature;
    }

    if (bodyTemperature <= 36.15D) {
      bodyTemperature = (float)((double)bodyTemperature + 0.25D);
    } else if (bodyTemperature <= 36.25D) {
      bodyTemperature = (float)((double)bodyTemperature + 0.2D);
    } else if (bodyTemperature <= 36.35D) {
      bodyTemperature = (float)((double)bodyTemperature + 0.15D);
    } else if (bodyTemperature <= 36.45D) {
      bodyTemperature = (float)((double)bodyTemperature + 0.1D);
    }
    // Set only when a bump was applied; the early return above leaves it unchanged.
    doProtection = true;

    return bodyTemperature;
  }
}
