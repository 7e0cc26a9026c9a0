/*
 * Profile-editing helpers for fragments. Each method hides the soft keyboard through the view it
 * is given, opens one editor, and passes the chosen value to the caller's handler. Text fields use
 * EditTextDialogFragment, gender uses a bottom sheet, and the birth date uses a pickerview time
 * picker. The dialogs are shown on childFragmentManager under a fixed tag.
 */
package com.pellavex.dralafen.ui.base

import android.graphics.Color
import android.view.View
import androidx.databinding.ViewDataBinding
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.pellavex.dralafen.dialog.EditTextDialogFragment
import com.pellavex.dralafen.dialog.GenderBottomSheet
import java.util.Date

abstract class BaseProfileFragment<VB : ViewDataBinding> : BaseFragment<VB>() {

    fun nameDialog(view: View, name: String, handler: (String) -> Unit) {
        hideSoftKeyboard(view)
        // The name dialog passes null as the third argument, where the weight and height dialogs
        // pass a unit string.
        EditTextDialogFragment
            .newInstance("昵称", name, null)
            .setHandler(handler)
            .show(childFragmentManager, "Name")
    }

    fun genderDialog(view: View, handler: (Int, String) -> Unit) {
        hideSoftKeyboard(view)
        GenderBottomSheet
            .newInstance()
            .setHandler(handler)
            .show(childFragmentManager, "Gender")
    }

    fun birthDialog(view: View, handler: (Date, View?) -> Unit) {
        hideSoftKeyboard(view)
        // The result callback forwards the picked date and view straight to handler. A new picker
        // with five visible rows is built on every call.
        val picker = TimePickerBuilder(requireContext()) { date, v -> handler.invoke(date, v) }
            .setItemVisibleCount(5)
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setSubmitText("确认")
            .setCancelText("取消")
            .setSubmitColor(Color.parseColor("#0F23DE"))
            .setCancelColor(Color.parseColor("#858585"))
            .setContentTextSize(20)
            .build()
        picker.show()
    }

    fun weightDialog(view: View, weight: String, handler: (String) -> Unit) {
        hideSoftKeyboard(view)
        EditTextDialogFragment
            .newInstance("体重", weight, "公斤")
            .setHandler(handler)
            .show(childFragmentManager, "Weight")
    }

    fun heightDialog(view: View, height: String, handler: (String) -> Unit) {
        hideSoftKeyboard(view)
        EditTextDialogFragment
            .newInstance("身高", height, "厘米")
            .setHandler(handler)
            .show(childFragmentManager, "Height")
    }
}
