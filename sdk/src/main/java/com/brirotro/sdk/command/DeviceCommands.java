/*
 * Translates device commands into ProtocolFacade calls and returns their integer results
 * unchanged. Config objects all follow one path: JsonUtils turns them into JSON, ProtocolEncoder
 * encodes that, and writeJsonData sends it with a per-type tag. Acquisition control goes through
 * setSysEventDefault with a shared first argument.
 */
package com.brirotro.sdk.command;

import com.brirotro.sdk.protocol.ProtocolFacade;
import com.brirotro.sdk.util.JsonUtils;
import com.brirotro.sdk.util.ProtocolEncoder;

public class DeviceCommands {

  public static int readState() {
    return ProtocolFacade.continueTranData();
  }

  public static int readStateByIndex(int index) {
    return ProtocolFacade.setTranDataPrn(index);
  }

  /**
   * Each config type is written with its own tag: sync 155, schedule 156, mode 157 and sample 158.
   */
  public static int encodeSyncConfig(com.brirotro.sdk.config.SyncConfig syncConfig) {
    return ProtocolFacade.writeJsonData(
        ProtocolEncoder.encodeJson(JsonUtils.toJson(syncConfig)),
        155
    );
  }

  public static int encodeModeConfig(com.brirotro.sdk.config.ModeConfig modeConfig) {
    return ProtocolFacade.writeJsonData(
        ProtocolEncoder.encodeJson(JsonUtils.toJson(modeConfig)),
        157
    );
  }

  public static int encodeScheduleConfig(com.brirotro.sdk.config.ScheduleConfig scheduleConfig) {
    return ProtocolFacade.writeJsonData(
        ProtocolEncoder.encodeJson(JsonUtils.toJson(scheduleConfig)),
        156
    );
  }

  public static int encodeSampleConfig(com.brirotro.sdk.config.SampleConfig sampleConfig) {
    return ProtocolFacade.writeJsonData(
        ProtocolEncoder.encodeJson(JsonUtils.toJson(sampleConfig)),
        158
    );
  }

  public static int parseResponse(byte[] buf, int type) {
    return ProtocolFacade.setTranDataBuff(buf, type);
  }

  /**
   * Start, stop and reset all pass 9472 first and differ only in the second argument: 313 for
   * start, 312 for stop, 314 for reset.
   */
  public static int startAcquisition() {
    return ProtocolFacade.setSysEventDefault(
        9472,
        313
    );
  }

  public static int stopAcquisition() {
    return ProtocolFacade.setSysEventDefault(
        9472,
        312
    );
  }

  public static int resetAcquisition() {
    return ProtocolFacade.setSysEventDefault(
        9472,
        314
    );
  }

  public static boolean isAcquiring() {
    return ProtocolFacade.isTranDataStarted();
  }

  /**
   * Whatever their names say, these four methods call startGpsSync, startTranData, stopTranData
   * and completeTranDataSend, and return that call's result.
   */
  public static int getFrameCount() {
    return ProtocolFacade.startGpsSync();
  }

  public static int getErrorCount() {
    return ProtocolFacade.startTranData();
  }

  public static int getDataCount() {
    return ProtocolFacade.stopTranData();
  }

  public static int getRetryCount() {
    return ProtocolFacade.completeTranDataSend();
  }
}
