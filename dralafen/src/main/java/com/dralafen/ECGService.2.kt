package com.dralafen

/**
 * The next five constants name the service actions.
 */
const val ACTION_DISCONNECT = "com.xiaobiaotie.ACTION_DISCONNECT"

const val ACTION_SERVICE_START = "com.xiaobiaotie.ACTION_SERVICE_START"
const val ACTION_SCAN_START = "com.xiaobiaotie.ACTION_SCAN_START"
const val ACTION_SCAN_STOP = "com.xiaobiaotie.ACTION_SCAN_STOP"
const val ACTION_CONNECT = "com.xiaobiaotie.ACTION_CONNECT"
const val ACTION_ERASE_FLASH = "com.xiaobiaotie.ACTION_ERASE_FLASH"


const val CONNECT_RETRY = 15

/**
 * Notification channel related constants
 */
const val CHANNEL_DEFAULT_IMPORTANCE = "my_channel"
const val SCAN_TIMEOUT = 10_000L
const val ONGOING_NOTIFICATION_ID = 1
/**
 * Differs from ONGOING_NOTIFICATION_ID, so the status notification never replaces the ongoing one.
 */
const val STATUS_NOTIFICATION_ID = 2
