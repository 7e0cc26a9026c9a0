/*
 * Turns raw battery bytes from a device into a snapshot holding charge status, voltage, a 1–5
 * level band and a readable summary. The constructor decodes the two voltage bytes first. It then
 * picks a status table by the device's firmware version, derives the level from voltage thresholds
 * alone, and finally builds notifyStr. Capability checks such as isLowBattery, canSampling, canOTA
 * and canBleTransmission compare the stored level. canOTA also compares voltage against a limit
 * chosen by the product type read through DeviceHub. Building notifyStr already calls canOTA for
 * levels 1–4, so construction reaches DeviceHub.
 */
package com.brirotro.sdk.model;

import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.dataparser.battery.Battery;
import com.brirotro.sdk.device.DeviceHub;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BatteryInfo implements Serializable {
    private static final long serialVersionUID = 2856538838259227820L;
    /**
     * Read only by canOTA, through isVV350. It is left out of equals and hashCode.
     */
    private Device device;
    protected ChargeStatus status;
    /**
     * The constructor never sets this, so it stays null unless setTemperature is called. It is
     * also ignored by equals.
     */
    @Deprecated
    protected Integer temperature;
    protected int voltage;
    /**
     * The constructor never fills this, so it reads 0 until setPercent is called.
     */
    protected int percent;
    /**
     * Band number where 1 is the highest voltage range and 5 the lowest, as produced by
     * parseLevel.
     */
    protected int level;
    /**
     * Built once in the constructor. Later setter calls do not rebuild it, so it can go stale.
     */
    protected String notifyStr;

    /**
     * Order matters here: voltage is parsed first because both the firmware 2.2.2+ status table
     * and parseLevel need it. level must be assigned before notifyStr is built, because
     * getLevelDescription reaches canOTA, which reads this.level and this.voltage. The level byte
     * is passed on, but parseLevel does not read it.
     */
    public BatteryInfo(Device device, byte status, byte level, byte[] voltage) {
        this.device = device;
        int parsedVoltage = parseVoltage(voltage);
        this.voltage = parsedVoltage;
        this.status = parseStatusWithDevice(device, status, parsedVoltage);
        int parsedLevel = parseLevel(this.status, this.voltage, level);
        this.level = parsedLevel;
        this.notifyStr = getLevelString(parsedLevel) + ", " + getChargeStatusString(this.status, this.voltage) + ", " + getLevelDescription(this.level);
    }

    /**
     * Looks up productType on the device held by DeviceHub's connection, not in this.device's own
     * extras. A missing value counts as not matching; a stored value of 1 (Integer or Double)
     * matches.
     */
    private boolean isVV350(Device device) {
        Number productType = (Number) DeviceHub.getInstance().getConnection(device).getDevice().getExtraInfo("productType");
        if (productType == null) {
            return false;
        }
        return productType.intValue() == 1;
    }

    private String getOTAString() {
        return canOTA() ? "Can OTA" : "Can not OTA";
    }

    /**
     * Reads the byte as unsigned, so (byte) 0xC8 gives 200 rather than -56.
     */
    public static int parseTemperature(byte temperature) {
        return temperature & 255;
    }

    public static int parseVoltage(byte voltage1, byte voltage2) {
        return parseVoltage(new byte[]{voltage1, voltage2});
    }

    /**
     * Big-endian unsigned 16-bit decode: bytes 0x0E, 0x74 give 14*256 + 116 = 3700. Only the first
     * two bytes are read, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static int parseVoltage(byte[] voltage) {
        return ((voltage[0] & 255) << 8) | (voltage[1] & 255);
    }

    public static int parseVoltage(int voltage) {
        return voltage;
    }

    /**
     * Status codes 0–3 map to their states, and any other unsigned value gives UNKNOWN. In this
     * table, code 1 always means charging complete, whatever the voltage.
     */
    private static ChargeStatus parseStatus(byte status) {
        int value = status & 255;
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    return value != 3 ? ChargeStatus.UNKNOWN : ChargeStatus.INCHARGING_ABNORMAL;
                }
                return ChargeStatus.NOT_INCHARGING;
            }
            return ChargeStatus.INCHARGING_COMPLETE;
        }
        return ChargeStatus.INCHARGING_NOT_COMPLETE;
    }

    /**
     * Uses the older table when VersionUtils.compareVersion ranks the device firmware below 2.2.2,
     * and the voltage-aware table otherwise.
     */
    public static ChargeStatus parseStatusWithDevice(Device device, byte status, int voltage) {
        String fwVersion = DeviceInfoUtils.getFwVersion(device);
        if (VersionUtils.compareVersion(fwVersion, "2.2.2") < 0) {
            return parseStatus(status);
        }
        return parseStatusAfter_v2_2_2(status, voltage);
    }

    /**
     * Same as parseStatus except that code 1 is split by voltage. At 3400 it gives
     * INCHARGING_NOT_STARTED, at 3800 INCHARGING_STOPPED, and at 4150 INCHARGING_COMPLETE.
     */
    private static ChargeStatus parseStatusAfter_v2_2_2(byte status, int voltage) {
        int value = status & 255;
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    return value != 3 ? ChargeStatus.UNKNOWN : ChargeStatus.INCHARGING_ABNORMAL;
                }
                return ChargeStatus.NOT_INCHARGING;
            } else if (voltage < 3500) {
                return ChargeStatus.INCHARGING_NOT_STARTED;
            } else {
                return voltage < 4100 ? ChargeStatus.INCHARGING_STOPPED : ChargeStatus.INCHARGING_COMPLETE;
            }
        }
        return ChargeStatus.INCHARGING_NOT_COMPLETE;
    }

    /**
     * Only voltage decides the result; status and level are not read. The checks run from the
     * lowest band upward: below V0 gives 5, and each later [Vn, Vn+1) range gives 4, 3 and 2.
     * Anything not matched falls through to 1.
     */
    public static int parseLevel(ChargeStatus status, int voltage, byte level) {
        if (voltage < Battery.BAT_VOL_MILL_V0) {
            return 5;
        }
        if (Battery.BAT_VOL_MILL_V0 <= voltage && voltage < Battery.BAT_VOL_MILL_V1) {
            return 4;
        }
        if (Battery.BAT_VOL_MILL_V1 <= voltage && voltage < Battery.BAT_VOL_MILL_V2) {
            return 3;
        }
        if (Battery.BAT_VOL_MILL_V2 <= voltage && voltage < Battery.BAT_VOL_MILL_V3) {
            return 2;
        }
        return 1;
    }

    /**
     * Labels the voltage band for a level. A level outside 1–5 yields an empty string.
     */
    public String getLevelString(int level) {
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        return level != 5 ? "" : "V<V0";
                    }
                    return "V0≤V<V1";
                }
                return "V1≤V<V2";
            }
            return "V2≤V<V3";
        }
        return "V3≤V";
    }

    /**
     * Levels 1–4 start with the OTA text, which calls canOTA and so DeviceHub. Level 5 skips that
     * call, and out-of-range levels give an empty string.
     */
    public String getLevelDescription(int level) {
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        return level != 5 ? "" : "Cannot do anything, low battery warning";
                    }
                    return getOTAString() + ", can not ADC/ACC sampling, can BLE transmission, low battery warning";
                }
                return getOTAString() + ", can ADC/ACC sampling, can BLE transmission, low battery warning";
            }
            return getOTAString() + ", can ADC/ACC sampling, can BLE transmission, no low battery warning";
        }
        return getOTAString() + ", can ADC/ACC sampling, can BLE transmission";
    }

    /**
     * The voltage argument is not read. A null status throws NullPointerException, because Java
     * switches on the enum's ordinal.
     */
    public String getChargeStatusString(ChargeStatus status, int voltage) {
        switch (status) {
            case INCHARGING_NOT_COMPLETE:
                return "Charger is connected, in charging";
            case INCHARGING_COMPLETE:
                return "Charger is connected, charging is complete";
            case NOT_INCHARGING:
                return "Charger is not connected";
            case INCHARGING_ABNORMAL:
                return "Charger is connected but charging is abnormal, please try again";
            case INCHARGING_STOPPED:
                return "Charger is connected, charging is stopped, please try again";
            case INCHARGING_NOT_STARTED:
                return "Charger is connected, charging is not started, please try again";
            case UNKNOWN:
                return "unknown charger status";
            default:
                return "";
        }
    }

    public int getVoltage() {
        return this.voltage;
    }

    /**
     * Like the other setters, this changes only its own field, so notifyStr is not refreshed. The
     * capability checks do read the new value live.
     */
    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getPercent() {
        return this.percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Integer getTemperature() {
        return this.temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public ChargeStatus getStatus() {
        return this.status;
    }

    public void setStatus(ChargeStatus status) {
        this.status = status;
    }

    public String getNotifyStr() {
        return this.notifyStr;
    }

    public void setNotifyStr(String notifyStr) {
        this.notifyStr = notifyStr;
    }

    @Deprecated
    public boolean needWarming() {
        return isLowBattery();
    }

    /**
     * True for levels 3, 4 and 5, that is, every band below V2.
     */
    public boolean isLowBattery() {
        return this.level >= 3;
    }

    /**
     * True for levels 1–3. Any value at or below 3 also passes if one is set by hand.
     */
    public boolean canSampling() {
        return this.level <= 3;
    }

    /**
     * Level 1 always allows OTA. Otherwise the voltage must exceed 3600 for product type 1, or
     * 3690 for anything else. For example, level 2 at 3650 passes only for type 1.
     */
    public boolean canOTA() {
        if (isVV350(this.device)) {
            if (this.level <= 1 || getVoltage() > 3600) {
                return true;
            }
        } else if (this.level <= 1 || getVoltage() > 3690) {
            return true;
        }
        return false;
    }

    /**
     * Of the levels parseLevel produces, only 5 is refused.
     */
    public boolean canBleTransmission() {
        return this.level <= 4;
    }

    /**
     * Returns a new map on each call. status is stored as the enum constant, not its name.
     */
    public Map<String, Object> getEventMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", this.status);
        map.put("level", Integer.valueOf(this.level));
        map.put("percent", Integer.valueOf(this.percent));
        map.put("voltage", Integer.valueOf(this.voltage));
        map.put("notifyStr", this.notifyStr);
        return map;
    }

    /**
     * Requires the exact same class and ignores device and temperature. Two snapshots from
     * different devices with equal readings are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            BatteryInfo that = (BatteryInfo) o;
            return this.level == that.level && this.voltage == that.voltage && this.percent == that.percent && this.status == that.status && Objects.equals(this.notifyStr, that.notifyStr);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.status, Integer.valueOf(this.level), Integer.valueOf(this.voltage), Integer.valueOf(this.percent), this.notifyStr);
    }

    @Override
    public String toString() {
        // getLevelDescription may call canOTA and thus DeviceHub; toShortString leaves that part
        // out.
        return "BatteryInfo{status=" + this.status + ", level=" + this.level + "(" + getLevelString(this.level) + "), " + getLevelDescription(this.level) + ", percent=" + this.percent + ", voltage=" + this.voltage + '}';
    }

    public String toShortString() {
        return "BatteryInfo{status=" + this.status + ", level=" + this.level + "(" + getLevelString(this.level) + "), percent=" + this.percent + ", voltage=" + this.voltage + '}';
    }

    public enum ChargeStatus {
        INCHARGING_NOT_COMPLETE,
        INCHARGING_COMPLETE,
        NOT_INCHARGING,
        INCHARGING_ABNORMAL,
        INCHARGING_STOPPED,
        INCHARGING_NOT_STARTED,
        UNKNOWN;

        /**
         * Maps a number to the constant with that ordinal, so 4 gives INCHARGING_STOPPED, while -1
         * or 7 give UNKNOWN. Reordering the constants changes every mapping.
         */
        public static ChargeStatus fromNum(int num) {
            for (ChargeStatus c : values()) {
                if (c.ordinal() == num) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }
}
