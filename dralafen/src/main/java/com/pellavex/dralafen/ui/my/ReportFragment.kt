/*
 * Shows one user's reports month by month, as daily or long-range reports depending on a boolean
 * argument. initFragment builds a list of year headers and month rows from the current calendar
 * and selects the current month. Each selection turns the row position into a month timestamp
 * through timestampFromPosition and asks ReportViewModel to load that month. The report observer
 * fills ReportAdapter or shows the sample card when nothing comes back. Clicking a report, or the
 * sample, opens PdfActivity. The three view models are scoped to the activity, so other fragments
 * in that activity share them.
 */
package com.pellavex.dralafen.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentReportBinding
import com.pellavex.dralafen.entity.Date
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.ui.adapter.DateAdapter
import com.pellavex.dralafen.ui.adapter.ReportAdapter
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.base.PdfActivity
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.ReportFactory
import com.pellavex.dralafen.ui.viewmodel.ReportViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.TimeUtils
import com.pellavex.dralafen.view.PinnedRecyclerView
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ReportFragment : BaseFragment<FragmentReportBinding>() {
    /**
     * Argument key for the bundle; newInstance reaches it inside apply, where the new fragment is
     * the receiver.
     */
    private val IS_LONG_REPORT = "IS_LONG_REPORT"

    private var isLongReport = false
    /**
     * Created once and never refreshed, so genDate and timestampFromPosition both use the same
     * year and month and their row positions stay in step.
     */
    private val calendar: Calendar by lazy {
        Calendar.getInstance(
            Locale.getDefault()
        )
    }

    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            FragmentsFactory()
        )[FragmentsViewModel::class.java]
    }
    private val userVM: UserViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            UserFactory(ApiRepository.getInstance())
        )[UserViewModel::class.java]
    }
    private val reportVM: ReportViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ReportFactory(ApiRepository.getInstance())
        )[ReportViewModel::class.java]
    }
    private val dateAdapter: DateAdapter by lazy { DateAdapter() }
    /**
     * Row 1 is the current month, because row 0 is the current year's header; onHiddenChanged
     * restores this row.
     */
    private var currentSelectedPos: Int = 1

    companion object {
        fun newInstance(isLongReport: Boolean): ReportFragment {
            return ReportFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(IS_LONG_REPORT, isLongReport)
                arguments = bundle
            }
        }
    }

    private lateinit var reportAdapter: ReportAdapter

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
        // The !! throws when the fragment was not created through newInstance, because then it has
        // no arguments.
        isLongReport = arguments?.getBoolean(IS_LONG_REPORT)!!
        reportAdapter = ReportAdapter()
        userVM.userInfo()
        userVM.user.observe(this) {
            if (it.name != null) {
                mBinding!!.welcome = "你好，" + Hex.hexStringToString(it.name) + "!"
            }
        }
        if (isLongReport) {
            mBinding!!.infoText = "长程报告是从你每次点击开始监测按钮，到点击结束监测按钮，这一段时间的心脏健康专业分析报告。最长时间不超过28天。"
        } else {
            mBinding!!.infoText = "每天下午2点，准时收到你的心脏健康报告！"
        }

        // Any answer hides the spinner shown by reportOfMonth; a non-empty list is appended to the
        // adapter, and a null or empty one reveals the sample card instead.
        reportVM.report.observe(this) { result: List<Report>? ->
            mBinding!!.progress.visibility = View.GONE
            if (result != null && result.isNotEmpty()) {
                reportAdapter.addAll(result)
                mBinding!!.sample.rlReport.visibility = View.GONE
            } else {
                mBinding!!.sample.rlReport.visibility = View.VISIBLE
            }
        }

        mBinding!!.sample.name = if (isLongReport) "长程报告" else "心健康报告"
        if (isLongReport) {
            mBinding!!.sample.llSample.setBackgroundResource(R.drawable.shape_long_report_item_bg)
        } else {
            mBinding!!.sample.llSample.setBackgroundResource(R.drawable.shape_report_item_bg)
        }
        mBinding!!.sample.logo.setImageResource(R.drawable.logo_report)

        mBinding!!.actionBar.title = if (isLongReport) "长程报告" else "每日报告"
        mBinding!!.actionBar.back.setOnClickListener {
            viewModel.show(FragmentsViewModel.PersonalFragment)
        }
        mBinding!!.sample.holder = this@ReportFragment
        mBinding!!.reportAdapter = this.reportAdapter
        mBinding!!.dateAdapter = this.dateAdapter
        mBinding!!.setReportItemClick { position: Int, view: View? ->
            startPdfActivity(reportAdapter.getData(position))
        }
        // The position is stored last so that onHiddenChanged reloads the month the user picked;
        // the adapter is cleared first because the observer only appends.
        mBinding!!.setDateItemClick { position: Int, view: View? ->
            dateAdapter.setSelected(position)
            mBinding!!.sample.rlReport.visibility = View.GONE
            reportAdapter.clear()
            reportOfMonth(timestampFromPosition(position))
            currentSelectedPos = position
        }
        mBinding!!.recyclerDate.addItemDecoration(PinnedRecyclerView.HeaderItemDecoration())
        dateAdapter.setData(genDate())
        // These two calls select the current month, matching the default of currentSelectedPos.
        dateAdapter.setSelected(1)
        reportOfMonth(timestampFromPosition(1))
    }

    /**
     * Called from the layout, which receives this fragment as sample.holder; the Report is built
     * here with the current time and fixed strings, not loaded.
     */
    fun onSampleReport(view: View) {
        val sample = com.pellavex.dralafen.network.Report(
            isLongReport,
            System.currentTimeMillis().toString(),
            "version",
            "sample.pdf",
            "样本",
            "reportNo",
            System.currentTimeMillis().toString(),
            System.currentTimeMillis().toString()
        )
        startPdfActivity(sample)
    }

    private fun startPdfActivity(report: com.pellavex.dralafen.network.Report) {
        val intent = Intent(requireActivity(), PdfActivity::class.java)
        // This overload requires Report to be Parcelable or Serializable.
        intent.putExtra("data", report)
        startActivity(intent)
    }

    private fun reportOfMonth(timestamp: String) {
        mBinding!!.progress.visibility = View.VISIBLE
        reportVM.reportOfMonth(isLongReport, timestamp)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            dateAdapter.setSelected(currentSelectedPos)
            reportOfMonth(timestampFromPosition(currentSelectedPos))
        }
    }

    /**
     * Rows are the current year's header, then months from the current one down to 1, then 10
     * earlier years of a header plus 12 down to 1. In March that gives 1 + 3 + 10 × 13 = 134 rows.
     */
    private fun genDate(): List<Date> {
        val lst: MutableList<Date> = ArrayList()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        for (i in year downTo year - 10) {
            lst.add(Date(true, i.toString()))
            if (i == year) { //最近的这一年显示的月份
                for (j in month downTo 1) {
                    lst.add(Date(false, "$j 月"))
                }
            } else { //往年显示所有的月份
                for (j in 12 downTo 1) {
                    lst.add(Date(false, "$j 月"))
                }
            }
        }
        return lst
    }

    /**
     * Reverses genDate's layout. For a position up to the current month, the month is month − pos
     * + 1; pos 1 gives the current month.
     */
    private fun timestampFromPosition(pos: Int): String {
        var year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        // each past year takes 13 rows: a year header followed by 12 months
        val dateStr = if (pos > month) {
            // newPos counts rows from the previous year's header. In March, pos 5 gives newPos 1,
            // so the year is the previous one and the month is 12 − 1 + 1 = 12.
            val newPos = pos - month - 1
            val tmpYear = year - 1 - newPos / 13
            val newMonth = 12 - newPos % 13 + 1
            TimeUtils.formatDate(tmpYear, newMonth)
        } else {
            TimeUtils.formatDate(year, month - pos + 1)
        }
        LogUtils.info(dateStr)
        // The month string is turned into the timestamp string that ReportViewModel.reportOfMonth
        // takes.
        return TimeUtils.monthToTimestamp(dateStr)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }
}
