/*
 * Dialog for editing the exercise heart-rate range in a minimum and a maximum field. One
 * TextWatcher covers both fields and enables confirm only when neither is empty. On opening it
 * asks the shared UserViewModel for the saved range and fills the binding when the LiveData
 * delivers it. Confirming saves through the view model, posts an Exercising event and closes the
 * dialog.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.DialogEditExerciseHrBinding
import com.pellavex.dralafen.network.HeartRate
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel

import org.greenrobot.eventbus.EventBus

class HRSettingDialogFragment : BaseDialogFragment<DialogEditExerciseHrBinding>(),
    TextWatcher {

    private val TAG = "HRSettingDialogFragment"

    /**
     * Scoped to the activity, so the dialog shares the UserViewModel instance the activity gets
     * from the same provider.
     */
    private val userVM: UserViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            UserFactory(ApiRepository.getInstance())
        ).get(UserViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.dialog_edit_exercise_hr

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        mBinding.title = "设置运动心率区间"

        mBinding.edMaxHr.addTextChangedListener(this)
        mBinding.edMinHr.addTextChangedListener(this)

        // Run once up front because the watcher only reacts to later edits, so initially empty
        // fields leave the button disabled.
        checkButtonEnable()

        //查询运动心率区间
        userVM.queryHrRange()
        userVM.queryHrRange.observe(this, {
            val data = it?.data
            data?.let {
                mBinding.maxHr = data.maxHr
                mBinding.minHr = data.minHr
            }
        })
    }

    /**
     * 只有当最大心率，最小心率非空时，才可以点击确认命令
     */
    private fun checkButtonEnable() {
        val minHr = mBinding.edMinHr.text.toString()
        val maxHr = mBinding.edMaxHr.text.toString()
        mBinding.btnConfirm.isEnabled = minHr.isNotEmpty() && maxHr.isNotEmpty()
    }

    /**
     * Saves the raw strings, then posts the values parsed with toInt, which throws
     * NumberFormatException on non-numeric text; the enable check only rules out empty fields.
     */
    fun confirm(view: View) {
        val minHr = mBinding.edMinHr.text.toString()
        val maxHr = mBinding.edMaxHr.text.toString()

        //保存心率区间
        userVM.saveHrRange(maxHr, minHr)

        //通知心率区间变更
        EventBus.getDefault().post(Exercising(true, minHr.toInt(), maxHr.toInt()))
        dismiss()
    }

    fun close(view: View) {
        dismiss()
    }

    /*
        TextWatcher
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Log.d(TAG, s.toString())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Log.d(TAG, s.toString())
    }

    /**
     * Both fields share this watcher, so an edit to either re-checks the pair.
     */
    override fun afterTextChanged(s: Editable?) {
        checkButtonEnable()
    }
}
