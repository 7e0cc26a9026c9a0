/*
 * Shows a list of reports for the signed-in user and opens any chosen report in PdfActivity. On
 * setup it asks the activity-scoped UserViewModel and ReportViewModel to load data, then fills the
 * greeting and adapter from their LiveData. A sample placeholder is shown when no reports arrive.
 * The back button sends PersonalFragment through the shared FragmentsViewModel, whose selection
 * MeFragment observes to swap child fragments.
 */
package com.pellavex.dralafen.ui.my

import com.pellavex.dralafen.ui.base.OnItemClickListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentLongReportBinding
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.ui.adapter.LongReportAdapter
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.base.PdfActivity
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.ReportFactory
import com.pellavex.dralafen.ui.viewmodel.ReportViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.Hex
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class LongReportFragment : BaseFragment<FragmentLongReportBinding>() {

    private val reportAdapter: LongReportAdapter by lazy { LongReportAdapter() }
    /**
     * Scoped to the activity, so this instance is the same one MeFragment observes; a value set
     * here switches the visible child there.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(
            requireActivity(), FragmentsFactory()
        ).get(
            FragmentsViewModel::class.java
        )
    }
    private val userVM: UserViewModel by lazy {
        ViewModelProvider(
            requireActivity(), UserFactory(ApiRepository.getInstance())
        ).get(
            UserViewModel::class.java
        )
    }
    private val reportVM: ReportViewModel by lazy {
        ViewModelProvider(
            requireActivity(), ReportFactory(ApiRepository.getInstance())
        ).get(
            ReportViewModel::class.java
        )
    }

    override fun getLayoutId() = R.layout.fragment_long_report

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
        // The load is started before observing, but LiveData still delivers the latest value once
        // the observer is attached.
        userVM.userInfo()
        userVM.user.observe(this) {
            // A null name leaves the greeting unchanged instead of passing null to
            // Hex.hexStringToString.
            if (it.name != null) {
                mBinding.welcome = "你好，" + Hex.hexStringToString(it.name) + "!"
            }
        }
        reportVM.longReport()
        reportVM.longReport.observe(this) {
            // The spinner hides on every emission, both when the list is empty and when it has
            // items.
            mBinding.progress.visibility = View.GONE
            // Null and empty lists are treated the same: the sample panel appears so the screen is
            // never blank.
            if (it != null && it.isNotEmpty()) {
                reportAdapter.addAll(it)
                mBinding.sample.rlReport.visibility = View.GONE
            } else {
                mBinding.sample.rlReport.visibility = View.VISIBLE
            }
        }
        mBinding.actionBar.title = "长程报告"
        mBinding.actionBar.back.setOnClickListener {
            viewModel.show(FragmentsViewModel.PersonalFragment)
        }
        mBinding.sample.setHolder(this)
        mBinding.reportAdapter = reportAdapter
        // The position comes from the adapter, so getData(position) reads the same list that
        // addAll filled.
        mBinding.reportItemClick = OnItemClickListener { position, _ ->
            startPdfActivity(reportAdapter.getData(position))
        }
    }

    /**
     * Takes a View so it can serve as a layout click handler. It builds a placeholder Report that
     * names sample.pdf, and each of its three clock arguments is read separately as epoch
     * milliseconds in text form.
     */
    fun onSampleReport(view: View) {
        startPdfActivity(Report(true, System.currentTimeMillis().toString(), "version", "sample.pdf", "样本", "reportNo", System.currentTimeMillis().toString(), System.currentTimeMillis().toString()))
    }

    private fun startPdfActivity(report: Report) {
        val intent = Intent(requireActivity(), PdfActivity::class.java)
        // The key "data" must match the one PdfActivity reads, and Report must be Parcelable or
        // Serializable for this overload to compile.
        intent.putExtra("data", report)
        startActivity(intent)
    }
}
