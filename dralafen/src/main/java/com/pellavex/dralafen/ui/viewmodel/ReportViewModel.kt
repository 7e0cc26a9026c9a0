/*
 * Loads monthly report lists for a date and exposes them as LiveData, each load running in
 * viewModelScope under safeLaunch. reportOfMonth uses a flag to choose the regular or long-range
 * repository call, yet writes both results into report. longReport fills longReport from a list
 * built here, with no repository call.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.util.safeLaunch
import com.pellavex.dralafen.util.SharePreferencesUtils

class ReportViewModel(private val repository: ApiRepository) : ViewModel() {
    /**
     * Nullable, so observers handle a null list separately from an empty one; longReport below has
     * the same type.
     */
    val report = MutableLiveData<List<Report>?>()
    val longReport = MutableLiveData<List<Report>?>()

    /**
     * The access token is read from shared preferences on each call, and dataTimestamp goes to the
     * repository unchanged.
     */
    fun reportOfMonth(isLongReport: Boolean, dataTimestamp: String) {
        safeLaunch(viewModelScope) {
            val token = SharePreferencesUtils.getAccessToken(App.getInstance())
            // For example, reportOfMonth(true, t) calls longRangeReportOfMonth, and its result
            // still lands in report, not in longReport.
            report.value = if (!isLongReport) {
                repository.reportOfMonth(token, dataTimestamp)
            } else {
                repository.longRangeReportOfMonth(token, dataTimestamp)
            }
        }
    }

    /**
     * Replaces the whole list on every call; repeated calls do not append to it.
     */
    fun longReport() {
        safeLaunch(viewModelScope) {
            val token = SharePreferencesUtils.getAccessToken(App.getInstance())
            // Builds eight entries, the same four written twice. Each entry's fixed second field
            // reappears as the next entry's fifth. The first entry pairs "1603113774000" with the
            // current time, the second pairs "1603027374000" with "1603113774000", and so on. The
            // current-time fields are taken when the list is built, so each call publishes
            // different values.
            longReport.value = mutableListOf(
                Report(
                    true,
                    "1603113774000",
                    "version",
                    "sample.pdf",
                    System.currentTimeMillis().toString(),
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1603027374000",
                    "version",
                    "sample.pdf",
                    "1603113774000",
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1602854574000",
                    "version",
                    "sample.pdf",
                    "1603027374000",
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1600262574000",
                    "version",
                    "sample.pdf",
                    "1602854574000",
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1603113774000",
                    "version",
                    "sample.pdf",
                    System.currentTimeMillis().toString(),
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1603027374000",
                    "version",
                    "sample.pdf",
                    "1603113774000",
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1602854574000",
                    "version",
                    "sample.pdf",
                    "1603027374000",
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                ),
                Report(
                    true,
                    "1600262574000",
                    "version",
                    "sample.pdf",
                    "1602854574000",
                    "reportNo",
                    System.currentTimeMillis().toString(),
                    System.currentTimeMillis().toString(),
                )
            )
        }
    }
}
