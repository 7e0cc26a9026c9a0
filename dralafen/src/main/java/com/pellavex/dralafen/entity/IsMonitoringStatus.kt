/*
 * Monitoring state flag; upload defaults to false when omitted.
 */
package com.pellavex.dralafen.entity

data class IsMonitoringStatus(val isMonitoring: Boolean, val upload : Boolean = false)
