/*
 * Turns a firmware check JSON string into a FirmwareCheckResult and logs the raw input under
 * FirmwareLogTag.TAG.
 */
package com.brirotro.sdk.firmware;

import com.brirotro.sdk.log.Logger;
import com.brirotro.sdk.util.JsonUtils;

public class FirmwareInfoParser {

    public static FirmwareCheckResult parseFirmwareInfo(String resultJson){

        Logger.d(FirmwareLogTag.TAG,resultJson);

        try {
            return JsonUtils.fromJson(resultJson, FirmwareCheckResult.class);
        }catch (Exception e){
            Logger.e(FirmwareLogTag.TAG,e.toString());
        }

        // Null means the input could not be parsed, so callers must check for it.
        return null;
    }
}
