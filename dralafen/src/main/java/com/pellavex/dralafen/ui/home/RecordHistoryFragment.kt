/*
 * Shows the saved records in a list. initFragment binds a RecordListAdapter, turns on loading and
 * asks RecordViewModel for the event list, then passes each emitted list to the adapter and hides
 * loading.
 */
package com.pellavex.dralafen.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentRecordHistoryBinding
import com.pellavex.dralafen.ui.adapter.RecordListAdapter
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.RecordFactory
import com.pellavex.dralafen.ui.viewmodel.RecordViewModel

/**
 * 主页-历史记录
 * A simple [Fragment] subclass.
 */
class RecordHistoryFragment : BaseFragment<FragmentRecordHistoryBinding>() {

    companion object {
        @JvmStatic
        fun newInstance() = RecordHistoryFragment()
    }

    /**
     * Owned by this fragment, so it is a separate instance from the one on the add-record screen.
     */
    private val recordVM: RecordViewModel by lazy {
        ViewModelProvider(
            this,
            RecordFactory(ApiRepository.getInstance())
        )[RecordViewModel::class.java]
    }

    private val mAdapter: RecordListAdapter by lazy { RecordListAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_record_history

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.adapter = mAdapter
        mBinding.loading = true
        recordVM.eventList()
        recordVM.eventList.observe(this) {
            // The !! throws if the LiveData emits null, and every emission is passed to addAll.
            mAdapter.addAll(it!!)
            mBinding.loading = false
        }
    }
}
