/*
 * Shows the message list with pull-to-refresh and load-more on scroll, and opens a message when
 * tapped. A refresh or a scroll near the end calls queryHistoryMessages, which sets loading and
 * isRefresh and asks the view model. The historyMessages observer then either replaces the
 * adapter's data or appends to it and clears loading. Tapped image-text messages open in a web
 * page; any other type opens as a PDF report.
 */
package com.pellavex.dralafen.ui.msg

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentMsgBinding
import com.pellavex.dralafen.network.Message
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.base.OnItemClickListener
import com.pellavex.dralafen.ui.base.PdfActivity
import com.pellavex.dralafen.ui.base.WebActivity
import com.pellavex.dralafen.util.LogUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class MsgFragment : BaseFragment<FragmentMsgBinding>(),
    SwipeRefreshLayout.OnRefreshListener {
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            requireContext()
        )
    }
    /**
     * Starts true so scrolling cannot request a page before the first result has arrived.
     */
    private var loading = true
    private val msgVM: MsgViewModel by lazy {
        ViewModelProvider(
            this,
            MsgFactory(ApiRepository.getInstance())
        ).get(MsgViewModel::class.java)
    }
    private val mHandler: MsgHandler by lazy {

        MsgHandler(Looper.getMainLooper(), this);
    }
    /**
     * Read by the observer to decide between replacing and appending, so it must be set before
     * each request.
     */
    private var isRefresh = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg
    }

    /**
     * Reloads each time the fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    lateinit var msgAdapter: MsgAdapter

    private fun refresh() {
        // Posting waits until the swipe layout is attached, so the spinner can be shown before the
        // request is sent.
        mBinding.swipe.post {
            mBinding.swipe.isRefreshing = true
            onRefresh()
        }
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(requireActivity())
            .light(true)
            .apply()
        refresh()
        // The observer uses msgAdapter, which is assigned just below, so it has to be set before
        // the first value is delivered.
        msgVM.historyMessages.observe(this@MsgFragment) {
            mBinding.swipe.isRefreshing = false
            if (isRefresh) {
                msgAdapter.addAll(it)
            } else {
                msgAdapter.addMore(it)
            }
            loading = false
        }
        msgAdapter = MsgAdapter(this@MsgFragment)
        mBinding.swipe.setOnRefreshListener(this@MsgFragment)
        mBinding.msgAdapter = msgAdapter
        mBinding.msgItemClick = OnItemClickListener { position, itemView ->
            LogUtils.debug("OnItemClickListener : $position")
            val data = msgAdapter.getData(position)
            if (TextUtils.equals("imageText", data.type)) {
                startWebActivity(data)
            } else {
                startPdfActivity(data)
            }
        }
        mBinding.recycler.layoutManager = linearLayoutManager
        mBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls are checked. Example: 5 visible rows starting at index 15
                // of 20 gives 20 ≥ 20, so the next page is requested.
                if (dy > 0) {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    if (!loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The last row's messageNo marks where the next page should start.
                            queryHistoryMessages(false, msgAdapter.getMessageNo())
                        }
                    }
                }
            }
        })
    }

    override fun onRefresh() {
        queryHistoryMessages(true, null)
    }

    private fun queryHistoryMessages(refresh: Boolean, messageNo: String?) {
        loading = true
        isRefresh = refresh
        msgVM.queryHistoryMessages(messageNo)
    }

    private fun startPdfActivity(msg: Message) {
        // Any type other than dayReport counts as a long report; the start and end times reuse
        // dataTimestamp and reportTimestamp.
        val report =
            Report(
                isLongReport = !TextUtils.equals("dayReport", msg.type),
                dataTimestamp = msg.dataTimestamp,
                version = msg.version,
                key = msg.key,
                reportTimestamp = msg.reportTimestamp,
                reportNo = "reportNo",
                startTimestamp = msg.dataTimestamp,
                endTimestamp = msg.reportTimestamp
            )
        startActivity(Intent(requireActivity(), PdfActivity::class.java).apply {
            putExtra("data", report)
        })
    }

    private fun startWebActivity(msg: Message) {
        startActivity(Intent(requireActivity(), WebActivity::class.java).apply {
            putExtra("url", msg.link)
            putExtra("title", msg.title)
        })
    }

    class MsgHandler(looper: Looper, private val msgFragment: MsgFragment) : Handler(looper) {
        /**
         * Each message triggers a full refresh and schedules the next one 180000 ms (three
         * minutes) later, so it keeps repeating until its queue is cleared.
         */
        override fun handleMessage(msg: android.os.Message) {
            msgFragment.queryHistoryMessages(true, null)
            sendEmptyMessageDelayed(0, 180000)
        }
    }

}
