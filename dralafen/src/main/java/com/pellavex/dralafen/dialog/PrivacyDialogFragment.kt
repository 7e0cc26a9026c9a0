/*
 * Shows the privacy consent dialog, with its two agreement titles made into tappable links that
 * open WebActivity, and reports the user's choice through an optional callback. Agreeing stores
 * the consent flag in shared preferences and then calls back with true. Declining calls back with
 * false and finishes the hosting activity.
 */
package com.pellavex.dralafen.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.DialogPrivacyBinding
import com.pellavex.dralafen.ui.base.WebActivity
import com.pellavex.dralafen.util.SharePreferencesUtils

class PrivacyDialogFragment : BaseDialogFragment<DialogPrivacyBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    /**
     * Set by setHandler; both buttons skip the call when it is null.
     */
    private var mHandler: ((Boolean) -> Unit)? = null

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        mBinding.title = "隐私保护协议确认"
        val spannableString =
            SpannableString("感谢您选择心卫士!\n\n我们非常重视您的个人信息和隐私保护。为了更好地保护您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户隐私协议》《用户协议》内的所有条款。\n\n如您对以上协议有任何疑问，可发送邮件到support@mail.example或通过官方反馈后台反馈。您点击 “同意并使用“ 的行为即表示您已阅读完毕并同意以上协议的全部内容。\n\n如您同意以上协议内容，请点击 “同意并使用”，开始使用我们的产品和服务 ")
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireActivity(), WebActivity::class.java)
                // The URL is read from ApiRepository's config at click time.
                intent.putExtra("url", ApiRepository.instance.config.privacyAgreement)
                intent.putExtra("title", "用户隐私协议")
                startActivity(intent)
            }
        }
        val userSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireActivity(), WebActivity::class.java)
                intent.putExtra("url", ApiRepository.instance.config.serviceAgreement)
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }
        }
        // Paints the linked title blue without an underline. Each range gets its own instance,
        // because setting the same span object again only moves it.
        val privacyColor: UnderlineSpan = object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.BLUE
                ds.isUnderlineText = false
            }
        }
        val userColor: UnderlineSpan = object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.BLUE
                ds.isUnderlineText = false
            }
        }
        // Offsets are character indexes into the text above. 61 to 69 covers the eight characters
        // of 《用户隐私协议》, and 69 to 75 covers the six of 《用户协议》, so any edit before or inside them
        // needs new offsets.
        spannableString.setSpan(privacySpan, 61, 61 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyColor, 61, 61 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(userSpan, 61 + 8, 61 + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(userColor, 61 + 8, 61 + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.tvMessage.text = spannableString
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        mBinding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
    }

    fun exit(view: View) {
        dismiss()
        mHandler?.invoke(false)
        // activity is nullable, so finish is skipped if the fragment is already detached.
        activity?.finish()
    }

    fun submit(view: View) {
        // Saved before the callback and dismiss, so consent is stored whatever the handler does.
        SharePreferencesUtils.setPrivacyAgree(App.instance, true)
        mHandler?.invoke(true)
        dismiss()
    }

    fun setHandler(handler: (Boolean) -> Unit): PrivacyDialogFragment {
        mHandler = handler
        return this
    }
}
