/*
 * Per-patch state that turns the patch's advertisement, held as a hex string, into temperature,
 * battery, firmware and calibration data. Callers store the advertisement with setScanResult
 * before calling verifyPassword, isPasswordValid or handleAdvertisement. These slice that field at
 * fixed character offsets, decrypt the slice with PatchCrypto and parse the plaintext hex;
 * handleCompensationAdv takes its own frame text instead. Decoded readings update fields inherited
 * from DeviceState, go to DataDispatcher and the listener, and are stored through saveVitalData.
 * Every temperature path reads a per-device offset from preferences under deviceId +
 * "V200OffsetPrefix" (default 0.28), which applyCompensation overwrites when a compensation frame
 * carries one.
 */
package com.brirotro.sdk.device2;

import com.brirotro.model.CacheTempData;
import com.brirotro.model.ChargerInfo;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.Uploader;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.V200RecordTimeRoom;
import com.brirotro.vdireader.VDICommonBleListener;
import com.brirotro.vdireader.VDIType;
import com.brirotro.vdireaderimpl.CommonFunction;
import com.brirotro.vdireaderimpl.VDIBleThermometer;
import com.brirotro.vdiutility.viLog;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class TempPatchDevice extends DeviceState {

    public static final String LOG_TAG = "@@@Device";

    /**
     * Raw advertisement as hex text, two characters per byte. Every offset used below counts
     * characters, so character 18 is byte 9.
     */
    public String scanResult = "";

    /**
     * Password that getPassword returns for non-CACHED patches. stopTimers resets it to empty,
     * after which isPasswordValid and handleCompensationAdv return false for those patches.
     */
    public String pad = "";

    public VDIType.DEVICE_TYPE deviceType;

    /**
     * -1 means the scan-period counter is off; setLastSeenTime only adds to it when it holds
     * another value.
     */
    public int elapsedTime = -1;

    public CacheTempData lastData;

    /**
     * Set together with fixedFlag by parseFirmwareInfo when byte 3 of the password-frame plaintext
     * is fe.
     */
    public float baseTemp = 0;

    public boolean fixedFlag = false;

    public TempPatchDevice(String deviceAddress, String sn, long lastUpdateTime) {
        super(deviceAddress, sn, lastUpdateTime);
    }

    /**
     * 对齐到秒
     */
    public final long alignToSecond(long time) {
        // Integer division drops the milliseconds, so 12345 becomes 12000.
        return time / 1000 * 1000;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public void setPad(String pad) {
        this.pad = pad;
    }

    /**
     * Returns true only when the password decrypts the frame and the frame type is the password
     * frame. A correct password on any other frame type still returns false.
     */
    public boolean verifyPassword(String password) {

        // 62 hex characters are needed for the slices below (0-based bytes): serial from bytes
        // 9–12, a 13-byte nonce from bytes 3–7 plus 13–20, 8 bytes of associated data from bytes
        // 5–12, and 10 ciphertext bytes from bytes 21–30.
        if (scanResult.length() < 62) {
            return false;
        }
        String str = "-1";

        String sn = scanResult.substring(18, 26);
        String nonce = scanResult.substring(6, 16) + scanResult.substring(26, 42);
        String aad = scanResult.substring(10, 26);
        String cipherText = scanResult.substring(42, 62);

        str = PatchCrypto.decryptPayload(password, sn, nonce, aad, cipherText, ProtocolConstants.micLength);

        // A failed decrypt is retried once with one ambiguous character swapped. Every 'l' becomes
        // '1', or, when there is no 'l', every '1' becomes 'l'; a password containing both only
        // gets the first swap.
        if (str == "-1") {
            if (password.contains(("l")) || password.contains("1")) {
                if (password.contains("l")) {
                    password = password.replace("l", "1");
                } else {
                    password = password.replace("1", "l");
                }
                str = PatchCrypto.decryptPayload(password, sn, nonce, aad, cipherText, ProtocolConstants.micLength);
            }
        }

        if (str == "-1") {
            return false;
        }

        // Characters 10–14 hold the frame type; this value equals
        // ProtocolConstants.passwordFrameCode.
        if (scanResult.substring(10, 14).equalsIgnoreCase("0918"))//password frame
        {
            return parseFirmwareInfo(sn, str);
        }

        return false;
    }

    /**
     * Besides stopping the inherited timers, clears the password, turns off the scan-period
     * counter and blanks this device's stored nonce preference.
     */
    @Override
    public void stopTimers() {
        super.stopTimers();

        pad = "";
        elapsedTime = -1;
        String key = "Patch" + deviceId + "Nonce";
        CommonFunction.saveStringPreferenceValue(key, "");
    }

    public float getBaseTemp() {
        return baseTemp;
    }


    public String getScanResult() {
        return scanResult;
    }


    /**
     * CACHED patches use the shared default password; any other type, including a null deviceType,
     * uses pad.
     */
    public String getPassword() {
        return (getDeviceType() == VDIType.DEVICE_TYPE.CACHED) ? ProtocolConstants.defaultPassword : pad;
    }


    public VDIType.DEVICE_TYPE getDeviceType() {
        return deviceType;
    }

    public CacheTempData getLastData() {
        return lastData;
    }


    public boolean isPasswordValid() {
        String password = getPassword();
        // An empty password is rejected before any decryption is attempted.
        if (password.isEmpty()) {
            return false;
        } else {
            return verifyPassword(password);
        }
    }

    public void setDeviceType(VDIType.DEVICE_TYPE deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void setLastSeenTime(long lastSeenTime) {
        super.setLastSeenTime(lastSeenTime);

        // Adds the number of whole scanPeriod intervals from the given lastSeenTime to now. The
        // compound assignment narrows the sum back to int.
        if (elapsedTime != -1) {
            elapsedTime += (System.currentTimeMillis() - lastSeenTime) / VDIBleThermometer.scanPeriod;
        }
    }

    /**
     * Decrypts the stored scanResult with the default password rather than getPassword. Returns
     * false when the frame is too short or fails to decrypt; otherwise returns true, even when
     * nothing is dispatched. Byte 13 (idx) selects the layout: 255 is a realtime platform frame
     * with the same fixed slices as verifyPassword, and any other value is a history frame whose
     * ciphertext length comes from byte 7.
     */
    public boolean handleAdvertisement(final String address, final int rssi, final VDICommonBleListener bleCallbacks) {

        if (scanResult.length() < 28) {
            return false;
        }

        // Byte 7 minus 6 is the ciphertext size in bytes, doubled for hex characters. For example,
        // 0x10 gives (16 − 6) × 2 = 20 characters, which is 6 plaintext bytes plus the 4-byte tag.
        int complete_len = Integer.parseInt(scanResult.substring(14, 16), 16);
        int show_payload_len = (complete_len - 6) * 2;

        int idx = Integer.parseInt(scanResult.substring(26, 28), 16);

        // Before any further substring is taken, rejects a declared length under 6 and a
        // ciphertext that would run past the end of scanResult.
        if (idx == 255 ? scanResult.length() < 62
                : (show_payload_len < 0 || scanResult.length() < 28 + show_payload_len)) {
            return false;
        }

        String mic = idx == 255 ? scanResult.substring(42, 62) : scanResult.substring(28, 28 + show_payload_len);


        String flag = scanResult.substring(26, 28);

        // History frames build the 13-byte nonce from bytes 3–7, a fixed 7-byte middle and the idx
        // byte itself. A changed idx byte therefore fails the tag check.
        String nonce = idx == 255 ? scanResult.substring(6, 16) + scanResult.substring(26, 42) : scanResult.substring(6, 16) + "ff060504030201" + flag;

        String payload = PatchCrypto.decryptPayload(ProtocolConstants.defaultPassword, scanResult.substring(18, 26), nonce, scanResult.substring(10, 26), mic, ProtocolConstants.micLength);

        if (payload == "-1") {
            viLog.d(LOG_TAG, "decrypt false");//解析出错
            return false;
        } //fail

        if (payload == null || payload.length() < 8) {
            return false;
        }

        viLog.d(LOG_TAG, "decrypt " + payload);

        // Age of the previous sighting, measured before any parsing below.
        long elapsedMS = System.currentTimeMillis() - getLastSeenTime();

        // An inactive device only refreshes state through processFrame; this branch neither
        // dispatches nor stores anything.
        if (!isActive()) {

            processFrame(payload, address, rssi, idx);
        }

        // isActive() is evaluated again after processFrame. Full handling needs more than 2 whole
        // seconds since the last sighting, so an age of 2999 ms still skips it.
        if (isActive() && elapsedMS / 1000 > 2) {
            // Parse temp
            float temp;
            // Bytes 0–1 are an unsigned count of TEMP_STEP units, and counts from 0xF000 up are
            // read as negative two's complement. Examples: 0x0250 (592) gives 37.0; 0xFFF0 gives
            // −(0x10000 − 0xFFF0) × 0.0625 = −1.0; counts from 0x8000 to 0xEFFF stay positive.
            int tempOrig = Integer.parseInt(payload.substring(0, 4), 16);
            temp = ProtocolConstants.TEMP_STEP * tempOrig;
            if (tempOrig >= 0xF000)
            {
                temp = -1 * ProtocolConstants.TEMP_STEP * ((0x10000 - tempOrig) & 0xFFFF);
            }

            // The offset-adjusted value is stored as the raw reading. calibrateTemperature below
            // receives the value without this offset.
            float tempWithOffset = temp + CommonFunction.getFloatPreferenceValue(deviceId + "V200OffsetPrefix", 0.28F);

            applyTemperatureOffset(
                    CommonFunction.getFloatPreferenceValue(deviceId + "V200OffsetPrefix", 0.28F)
            );
            onTemperature(temp, System.currentTimeMillis());

            float displayTemp = calibrateTemperature(temp);


            CacheTempData cachedTemp = new CacheTempData(deviceId, tempWithOffset, displayTemp, (System.currentTimeMillis()), firmwareVersion, battery, address, rssi, VDIType.FRAME_STATUS.REALTIME);
            cachedTemp.setTemperatureStatus(getTemperatureStatus());
            if (idx == 255)//平台帧
            {

                // In platform frames byte 2 is the battery level, and the two digits of byte 3
                // form the firmware version, so 0x12 gives "V1.2".
                battery = Integer.parseInt(payload.substring(4, 6), 16);
                String fw = "V" + Integer.parseInt(payload.substring(6, 7), 16) + "." + Integer.parseInt(payload.substring(7, 8), 16);
                firmwareVersion = fw;
                cachedTemp.setPatchFW(fw);
                cachedTemp.setPatchBatteryLevel(battery);
                lastData = cachedTemp;
                CacheTempData finalCachedTemp = cachedTemp;

                DataDispatcher.getInstance().dispatchCachedRealTemperature(finalCachedTemp, bleCallbacks);

                saveVitalData(finalCachedTemp.getMacAddress(), finalCachedTemp.getSN(),
                        finalCachedTemp.getTempTime(),
                        System.currentTimeMillis(),
                        finalCachedTemp.getRawTemperature(), finalCachedTemp.getDisplayTemperature(),
                        finalCachedTemp.getPatchFW(), finalCachedTemp.getRSSI(), finalCachedTemp.getPatchBatteryLevel(),
                        false, finalCachedTemp.temperatureStatus, finalCachedTemp.deviceType);
            } else {
                //index 的历史帧
                saveVitalData(cachedTemp.getMacAddress(), cachedTemp.getSN(),
                        cachedTemp.getTempTime(),
                        System.currentTimeMillis(),
                        cachedTemp.getRawTemperature(), cachedTemp.getDisplayTemperature(),
                        cachedTemp.getPatchFW(), cachedTemp.getRSSI(), cachedTemp.getPatchBatteryLevel(),
                        false, cachedTemp.temperatureStatus, cachedTemp.deviceType);
                // The current reading was already saved above. An f8f8 marker in bytes 2–3 means
                // the frame holds no further history, so it is dispatched with a null list.
                if (payload.substring(4, 8).equalsIgnoreCase("f8f8"))//只有一个温度
                {

                    lastData = cachedTemp;

                    DataDispatcher.getInstance().dispatchCachedHistoryTemperature(lastData, null, bleCallbacks);
                    return true;
                }

                ArrayList<CacheTempData> fiveMinuTemp = new ArrayList<>();

                // Frame anchor in epoch seconds: now minus 12 s per idx step. calcRecordTime
                // derives each history time from it.
                long twelveBefore = System.currentTimeMillis() / 1000 - idx * 12;
                // 第一个历史温度
                int tempOrigFirst = Integer.parseInt(payload.substring(4, 8), 16);
                temp = tempOrigFirst * ProtocolConstants.TEMP_STEP;
                // Bytes 2–3 are the first history value, decoded like the current reading; it uses
                // i = 1 for its record time.
                if (tempOrigFirst >= 0xF000)
                {
                    temp = -1 * ProtocolConstants.TEMP_STEP * ((0x10000 - tempOrigFirst) & 0xFFFF);
                }
                float firstSavedTemp = temp;
                firstSavedTemp += CommonFunction.getFloatPreferenceValue(deviceId + "V200OffsetPrefix", 0.28F);

                float minuTemp = firstSavedTemp;
                // History entries carry -1 for display temperature and battery, the device id in
                // the serial slot, and flash = true, which saveVitalData uses for the rssi marker
                // and de-duplication.
                fiveMinuTemp.add(new CacheTempData(deviceId, minuTemp, -1, calcRecordTime(twelveBefore, idx, 1), firmwareVersion, -1, address, rssi, VDIType.FRAME_STATUS.HISTORY));

                saveVitalData(cachedTemp.getMacAddress(), deviceId,
                        calcRecordTime(twelveBefore, idx, 1),
                        System.currentTimeMillis(),
                        minuTemp, -1,
                        firmwareVersion, rssi, -1,
                        true, cachedTemp.temperatureStatus, cachedTemp.deviceType);


                // 后续温度 = 前一个温度 + 差值 * 0.0625（两个十六进制字符，有符号）
                boolean isValidTemp = true;
                // Each later plaintext byte is a signed delta. The bound is ciphertext bytes minus
                // 6, so i covers plaintext bytes 4 through the last. With 20 ciphertext characters
                // (10 bytes, 6 of them plaintext), i takes 2 and 3 and reads bytes 4 and 5.
                for (int i = 2; i < show_payload_len / 2 - 6; ++i) {
                    int encryptedTemp = Integer.parseInt(payload.substring(8 + 2 * (i - 2), 10 + 2 * (i - 2)), 16);
                    if (encryptedTemp > 127)//转成有符号的一个字节
                    {
                        encryptedTemp -= 256;
                    }
                    // 127 and -128 mark an invalid delta. That byte and the next valid-looking
                    // byte are both skipped without changing temp, but i still advances, so later
                    // entries keep their time slots.
                    if (encryptedTemp == 127 || encryptedTemp == -128)//无效值，同时跳过下一个值
                    {
                        isValidTemp = false;
                        continue;
                    } else if (!isValidTemp) {
                        isValidTemp = true;
                        continue;
                    }
                    // Deltas accumulate on the value without the offset, and the offset is added
                    // to each entry. For example, 37.0 followed by 0x02 gives 37.125, and then
                    // 0xFE (−2) gives 37.0.
                    temp += ProtocolConstants.TEMP_STEP * encryptedTemp;
                    float tempFinal = temp;
                    tempFinal += CommonFunction.getFloatPreferenceValue(deviceId + "V200OffsetPrefix", 0.28F);
                    fiveMinuTemp.add(new CacheTempData(deviceId, tempFinal, -1, calcRecordTime(twelveBefore, idx, i), firmwareVersion, -1, address, rssi, VDIType.FRAME_STATUS.HISTORY));
                    saveVitalData(cachedTemp.getMacAddress(), deviceId,
                            calcRecordTime(twelveBefore, idx, i),
                            System.currentTimeMillis(),
                            tempFinal, -1,
                            firmwareVersion, rssi, -1,
                            true, cachedTemp.temperatureStatus, cachedTemp.deviceType);


                }
                lastData = cachedTemp;

                // Sends the current reading together with the decoded history list.
                DataDispatcher.getInstance().dispatchCachedHistoryTemperature(cachedTemp, fiveMinuTemp, bleCallbacks);
            }
        }
        return true;
    }

    // 根据帧计数和序号计算历史温度的记录时间（毫秒）
    public static long calcRecordTime(long twelveBefore, int idx, int i) {
        // Returns milliseconds. Each idx step above 1 moves back 3000 s (12 × 250), and each entry
        // after i = 1 moves back another 300 s. With idx = 2 and anchor T, i = 1 gives (T − 3000)
        // × 1000 and i = 2 gives (T − 3300) × 1000.
        return (twelveBefore - (idx - 1) * 12 * 250 - (i - 1) * 300) * 1000;
    }


    // 解析实时帧，更新电量、固件版本并缓存最新数据
    public final void processFrame(String payload, String address, int rssi, int idx) {
        // Repeats the realtime decoding at the start of handleAdvertisement without dispatching or
        // saving. An empty address leaves all state untouched.
        if (StringUtils.isEmpty(address)) {
            return;
        }

        // Parse temp
        float temp;
        int tempOrig = Integer.parseInt(payload.substring(0, 4), 16);
        temp = ProtocolConstants.TEMP_STEP * tempOrig;
        if (tempOrig >= 0xF000)
        {
            temp = -1 * ProtocolConstants.TEMP_STEP * ((0x10000 - tempOrig) & 0xFFFF);
        }

        float tempWithOffset = temp + CommonFunction.getFloatPreferenceValue(deviceId + "V200OffsetPrefix", 0.28F);

        applyTemperatureOffset(
                CommonFunction.getFloatPreferenceValue(deviceId + "V200OffsetPrefix", 0.28F)
        );
        onTemperature(temp, System.currentTimeMillis());

        float displayTemp = calibrateTemperature(temp);


        CacheTempData cachedTemp = new CacheTempData(deviceId, tempWithOffset, displayTemp, (System.currentTimeMillis()), firmwareVersion, battery, address, rssi, VDIType.FRAME_STATUS.REALTIME);
        cachedTemp.setTemperatureStatus(getTemperatureStatus());

        if (idx == 255)//平台帧
        {

            battery = Integer.parseInt(payload.substring(4, 6), 16);
            String fw = "V" + Integer.parseInt(payload.substring(6, 7), 16) + "." + Integer.parseInt(payload.substring(7, 8), 16);
            firmwareVersion = fw;
            cachedTemp.setPatchFW(fw);
            cachedTemp.setPatchBatteryLevel(battery);
            lastData = cachedTemp;
        } else {
            //index 的历史帧
            if (payload.substring(4, 8).equalsIgnoreCase("f8f8"))//只有一个温度
            {
                lastData = cachedTemp;
                return;
            }

            lastData = cachedTemp;
        }
    }


    /**
     * Reads the 6-byte password-frame plaintext: bytes 0–1 as an unsigned temperature count with
     * no negative branch, and byte 2 as battery. If byte 3 is fe, the value is stored as baseTemp
     * and fixedFlag is set; otherwise byte 3 holds two firmware digits and the value is stored as
     * temperature. Both branches return true.
     */
    public final boolean parseFirmwareInfo(String sn, String str) {
        float temp = Integer.parseInt(str.substring(0, 4), 16) * ProtocolConstants.TEMP_STEP;

        battery = Integer.parseInt(str.substring(4, 6), 16);

        if (str.substring(6, 8).equalsIgnoreCase("fe")) {
            baseTemp = temp;
            fixedFlag = true;
            return true;
        } else {
            fixedFlag = false;
            temperature = temp;
            String fw = "V" + Integer.parseInt(str.substring(6, 7), 16) + "." + Integer.parseInt(str.substring(7, 8), 16);
            firmwareVersion = fw;
            Integer.parseInt(str.substring(8, 12), 16);
            return true;
        }
    }

    /**
     * 解析补偿帧，获取设备的补偿值
     */
    public boolean handleCompensationAdv(final String scanResult, final String address, int rssi, final VDICommonBleListener bleCallbacks) {


        // Unlike handleAdvertisement, this uses the device password, and it reads the scanResult
        // argument rather than the field.
        String password = getPassword();

        if (password.isEmpty()) {
            viLog.d(LOG_TAG, "password empty for decrypt compenTemp");
            return false;
        }

        if (scanResult.length() < 62) {
            return false;
        }

        // Same slice layout as verifyPassword. The frame type is checked only after decryption
        // succeeds.
        String sn = scanResult.substring(18, 26);
        // 0ec8 4af5 7905 0a18 0102 0304 0506 784f6c7aeb 27750b5f d8ffffffffffffffffffffffffffffffff4780a9b6 01020304
        String str = PatchCrypto.decryptPayload(password, sn, scanResult.substring(6, 16) + scanResult.substring(26, 42), scanResult.substring(10, 26), scanResult.substring(42, 62), ProtocolConstants.micLength);

        if (str == "-1") {
            viLog.d(LOG_TAG, "decrypt compenTemp fail");
            return false;
        }

        // This value equals ProtocolConstants.compensationFrameCode.
        if (scanResult.substring(10, 14).equalsIgnoreCase("0a18"))//compensation Temps
        {
            return applyCompensation(address, rssi, sn, str, bleCallbacks);
        } else//not compensation Temp frame
        {
            viLog.d(LOG_TAG, "not compenTemp message");
            return false;
        }
    }

    /**
     * A byte 2 value of 1 maps to LOW charger battery, and any other value to NORMAL. Bytes 0–1
     * hold the offset unless they are ffff. Returns true whenever reached; the listener is called
     * only for active devices.
     */
    public final boolean applyCompensation(String address, int rssi, String sn, String str, VDICommonBleListener bleCallbacks) {

        int battery = Integer.parseInt(str.substring(4, 6), 16);
        String sufa = "V" + Integer.parseInt(str.substring(6, 7), 16) + "." + Integer.parseInt(str.substring(7, 8), 16);
        VDIType.CHARGER_BATTERY_STATUS batteryStatus = VDIType.CHARGER_BATTERY_STATUS.NORMAL;
        if (battery == 1) {
            batteryStatus = VDIType.CHARGER_BATTERY_STATUS.LOW;
        }
        float offsetValue = 0.28F;

        // ffff leaves the stored offset unchanged, and the ChargerInfo then reports 0.28 whatever
        // is stored.
        if (!str.substring(0, 4).equalsIgnoreCase("ffff")) {
            //校准值 = 值 * 0.0001，最高位为符号位
            int offsetHex = Integer.parseInt(str.substring(0, 4), 16);
            // Sign and magnitude, not two's complement: bit 15 is the sign, and the low 15 bits
            // times 0.0001 give the size. So 0x0AF0 (2800) gives 0.28, and 0x8AF0 gives −0.28.
            if (offsetHex >= Math.pow(2, 15)) {//负数
                offsetValue = 0 - (float) (offsetHex - Math.pow(2, 15)) * 0.0001f;
            } else {
                offsetValue = offsetHex * 0.0001f;
            }

            viLog.d(LOG_TAG, deviceId + " offset  value is " + offsetValue);

            applyTemperatureOffset(offsetValue);

            // Persisting the offset here makes later temperature decodes in this class use it.
            CommonFunction.saveFloatPreferenceValue(deviceId + "V200OffsetPrefix", offsetValue);
        }

        if (isActive()) {
            ChargerInfo chargerInfo = new ChargerInfo(deviceId, sufa, batteryStatus, offsetValue);
            chargerInfo.setMacAddress(address);
            chargerInfo.setRSSI(rssi);
            bleCallbacks.onChargerInfoUpdate(chargerInfo);
        }
        return true;
    }

    /**
     * 保存体征数据，记录时间对齐到秒
     */
    public void saveVitalData(String userId, String sn, long recordTime,
                              long receiveTime, float rawTemp, float displayTemp,
                              String fw, int rssi, int patchBattery,
                              boolean flash, VDIType.TEMPERATURE_STATUS uploadStatus, String deviceType) {

        // Truncating first means both the stored time and the ±11 s duplicate window use whole
        // seconds.
        recordTime = alignToSecond(recordTime);

        VitalData vitalData = new VitalData();
        // Callers in this class pass the MAC address here, so rows and the duplicate check are
        // keyed by address, while sn fills the name and serial.
        vitalData.deviceID = userId;
        vitalData.deviceModel = DeviceModel.VV200;
        vitalData.deviceName = sn;
        vitalData.deviceSN = sn;
        vitalData.time = recordTime;
        vitalData.putData(DataType.DataKey.time, recordTime);
        vitalData.putData(DataType.DataKey.receiveTime, receiveTime);
        vitalData.putData(DataType.DataKey.flash, flash);
        vitalData.putData("fw", fw);
        // History rows get -10001 instead of a measured rssi.
        if (flash) {
            vitalData.putData("rssi", -10001);
        } else {
            vitalData.putData("rssi", rssi);
        }
        vitalData.putData("battery", patchBattery);
        vitalData.putData("rawTemp", rawTemp + "");
        vitalData.putData("displayTemp", displayTemp + "");
        vitalData.putData("displayTemp", displayTemp + "");
        // Stored by ordinal, so reordering TEMPERATURE_STATUS changes the meaning of saved rows.
        vitalData.putData("temperatureStatus", uploadStatus.ordinal());

        Uploader uploader = new Uploader();

        // deviceType must be non-null. Only history rows from this device type are de-duplicated:
        // a row is dropped when any record time for the same deviceID lies within 11 s on either
        // side. An accepted row also saves its time, so later duplicates are caught.
        if(deviceType.equals("Gen 1.5(VV200-6)") && flash){
            //判断±11秒内是否已存在记录
            boolean isExitRecord = DatabaseManager.getInstance().getRecordTimeDao().getRangeCount(vitalData.deviceID, recordTime - 11 * 1000, recordTime + 11 * 1000) > 0;
            if(!isExitRecord){
                V200RecordTimeRoom v200RecordTimeRoom = new V200RecordTimeRoom();
                v200RecordTimeRoom.deviceId = vitalData.deviceID;
                v200RecordTimeRoom.recordTime = recordTime;

                uploader.postDataSaveEvent(vitalData);
                uploader.postDataSaveRecordTime(v200RecordTimeRoom);
            }
        }else {
            uploader.postDataSaveEvent(vitalData);
        }
    }


}
