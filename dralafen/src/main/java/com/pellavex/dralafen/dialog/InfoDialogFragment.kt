/*
 * Help dialog that binds a fixed title and message about starting and ending monitoring into its
 * layout. The close handler dismisses it.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.DialogHelpInfoBinding

class InfoDialogFragment : BaseDialogFragment<DialogHelpInfoBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_help_info
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {

        mBinding.holder = this
        mBinding.title = "关于监测的说明"
        // Display text only. Nothing here enforces the 24-hour minimum or the upload condition
        // that it describes.
        mBinding.message = "开始监测：当我们佩戴好心卫士传感器后，在能看到平稳正常的心电波形后，即可点击开始监测，进行程监测了。在点击开始监测后，会系统会清除掉之前的心卫士传感器里的数据，保证记录的数据都是你的。\n\n" +
                "\n结束监测：当你决定不再监测时，可以点击结束监测按钮，告诉系统你的长程监测结束了。开始监测与结束监测的时间间隔最少24小时，同时保证所有的监测数据已经上传到系统，否则会无法点击，结束监测按钮。\n"

    }

    fun close(view: View) {
        dismiss()
    }
}
