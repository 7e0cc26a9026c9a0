/*
 * Holds a Bluetooth status as a bare Int action and declares the message type codes as top-level
 * constants. The codes fall into numeric ranges that follow their name prefixes, such as scan
 * messages at 256 to 259 and connection messages at 513 to 515. Every name has its own value, so
 * each code maps to exactly one name.
 */
package com.pellavex.dralafen.entity

/**
 * 蓝牙状态
 */
data class BleConnectStatus(
    val action: Int
)

// 消息类型
const val MSG_INIT_RESULT = 1
const val MSG_SCAN_FAIL = 256
const val MSG_SCAN_RESULT = 257
const val MSG_SCAN_START = 258
const val MSG_SCAN_STOP = 259
const val MSG_CONNECTED = 513
const val MSG_DISCONNECTED = 514
const val MSG_CONNECTING = 515
/**
 * The codes from here to MSG_TEMP_RESTORE run 769 to 777 and then continue at 784, leaving 778 to
 * 783 unused.
 */
const val MSG_TEMP_DATA = 769
const val MSG_ECG_RAW = 770
const val MSG_ECG_HR = 771
const val MSG_ECG_RESULT = 772
const val MSG_ECG_ORIGIN_RAW = 773
const val MSG_ECG_ACC = 774
const val MSG_ECG_ACCINFO = 775
const val MSG_ECG_SIGNAL = 776
const val MSG_ECG_SLEEP = 777
const val MSG_ECG_RESP = 784
const val MSG_ECG_ACCINTENSITY = 785
const val MSG_ECG_ACCREPORT = 786
const val MSG_ECG_FATIGUE = 787
const val MSG_ECG_ACCCALIBRATION = 788
const val MSG_TEMP_RESTORE = 789
const val MSG_RSSI = 1025
const val MSG_BATTERY = 1281
const val MSG_START_CMD_RESULT = 1537
const val MSG_STOP_CMD_RESULT = 1538
const val MSG_SOFTWARE_VERSION = 1793
const val MSG_FIRMWARE_VERSION = 1794
const val MSG_MODEL_NUM = 1795
const val MSG_OVULATIONDAY_STATUS = 2049
const val MSG_OVULATION_STATUS = 2050
const val MSG_ANALYSIS_TEMP = 2051
const val MSG_OVULATION_PEROID_STATUS = 2052
const val MSG_MEASURE_OVULATION_STATUS = 2053
const val MSG_MENSES_SHOW_SWITCH = 2055
const val MSG_MENSES_TAB = 2056
