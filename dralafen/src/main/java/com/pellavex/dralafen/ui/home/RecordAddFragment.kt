/*
 * Lets the user record an event by picking a time and choosing tags from two groups, then sends
 * the entry through RecordViewModel. initFragment requests the tag options, fills both groups when
 * they arrive, and wires listeners that recheck whether submitting is allowed. The fragment is
 * exposed to the layout as holder for onTimePick and submit. The chosen time is kept in eventDate,
 * which the picker, the time label and submit all share. A successful submit clears the form and
 * finishes the host activity, while an error shows a toast and keeps the input.
 */
package com.pellavex.dralafen.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentRecordAddBinding
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.RecordFactory
import com.pellavex.dralafen.ui.viewmodel.RecordViewModel
import com.pellavex.dralafen.util.TimeUtils
import java.util.Date

/**
 * 主页-添加记录
 * A simple [Fragment] subclass.
 */
class RecordAddFragment : BaseFragment<FragmentRecordAddBinding>() {

    companion object {
        @JvmStatic
        fun newInstance() = RecordAddFragment()
    }

    /**
     * Starts as the moment the fragment is created and changes only when the picker is confirmed;
     * it is sent as epoch milliseconds.
     */
    private var eventDate: Date = Date()

    /**
     * Created lazily on first use, which is after the fragment is attached, and scoped to this
     * fragment rather than to its activity.
     */
    private val recordVM: RecordViewModel by lazy {
        ViewModelProvider(
            this,
            RecordFactory(ApiRepository.getInstance())
        )[RecordViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_record_add

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        // 正在加载
        mBinding.loading = true
        // This sends the request; the result arrives through the eventConfig LiveData observed
        // below, and that observer also turns off loading.
        recordVM.eventConfig()
        recordVM.eventConfig.observe(this) {
            with(mBinding) {
                tagFeeling.setTags(it.event.toMutableList())
                tagDoing.setTags(it.doing.toMutableList())
                loading = false
            }
        }
        // Shows the initial time, clears any selections and disables submit until both tag groups
        // have a choice.
        initView()
        mBinding.holder = this
        mBinding.tagFeeling.setListener { position, text, isSelected ->
            println("tagFeeling : $position - $text - $isSelected")
            enableSubmit()
        }
        mBinding.tagDoing.setListener { position, text, isSelected ->
            println("tagDoing : $position - $text - $isSelected")
            enableSubmit()
        }
        // Loading is cleared for both success and error; on success the form is reset before the
        // activity is finished.
        recordVM.submit.observe(this) { resp ->
            if (resp.error == null) {
                Toast.makeText(activity, "提交成功!", Toast.LENGTH_SHORT).show()
                initView()
                activity?.finish()
            } else {
                Toast.makeText(activity, resp.error, Toast.LENGTH_SHORT).show()
            }
            mBinding.loading = false
        }
    }

    private fun initView() {
        mBinding.tvTime.text = TimeUtils.timestampToDateTime(eventDate.time)
        mBinding.tagFeeling.unselectedAll()
        mBinding.tagDoing.unselectedAll()
        mBinding.enable = false
    }

    /**
     * Submit is enabled only when each group has at least one selected tag, so one feeling and no
     * doing leaves it disabled.
     */
    private fun enableSubmit() {
        mBinding.enable =
            !(mBinding.tagFeeling.selectedTags.isEmpty() || mBinding.tagDoing.selectedTags.isEmpty())
    }

    /* ============================ Event ============================ */

    fun onTimePick(view: View) {
        // The callback runs only when the user confirms; the six true flags show every wheel from
        // year to second.
        TimePickerBuilder(requireContext()) { date, _ ->
            eventDate = date
            mBinding.tvTime.text = TimeUtils.timestampToDateTime(eventDate.time)
        }.setType(booleanArrayOf(true, true, true, true, true, true))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确认")//确认按钮文字
            .setContentTextSize(18)//滚轮文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleText("选择时间")//标题文字
            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.black))//标题文字颜色
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.main))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.main))//取消按钮文字颜色
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .isDialog(false)//是否显示为对话框样式
            .build()
            .show()
    }

    fun submit(view: View) {
        mBinding.loading = true
        // The tags are joined with the default ", " separator, and loading stays on until the
        // submit LiveData emits.
        recordVM.addEvent(
            eventDate.time.toString(),
            mBinding.tagFeeling.selectedTags.joinToString(),
            mBinding.tagDoing.selectedTags.joinToString()
        )
    }
}
