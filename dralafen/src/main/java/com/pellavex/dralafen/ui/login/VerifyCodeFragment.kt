/*
 * Runs the phone-number step of sign-in: the user types a number, asks for an SMS code, then
 * submits the number and code. Text watchers keep the binding's send and submit flags in step with
 * a mobile-number pattern, and a main-looper handler counts down before another code can be
 * requested. The verify-code view model reports a reference number into verifyNo, which login
 * sends along with the number and code. Depending on wechat and on whether the number already has
 * an account, login either passes an ApiReq to the shared fragments view model or asks the user
 * view model to log in, whose token result opens MainActivity or shows its error.
 */
package com.pellavex.dralafen.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentVerifyCodeBinding
import com.pellavex.dralafen.network.ApiReq
import com.pellavex.dralafen.ui.MainActivity
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.ui.viewmodel.VerifyCodeFactory
import com.pellavex.dralafen.ui.viewmodel.VerifyCodeViewModel
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.safeLaunch

import java.lang.ref.WeakReference

class VerifyCodeFragment : BaseFragment<FragmentVerifyCodeBinding>() {

    /**
     * Scoped to the activity through requireActivity, so other fragments of the same activity
     * share this instance; it is lazy so it is built only once the fragment is attached.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(requireActivity(), FragmentsFactory())
            .get(FragmentsViewModel::class.java)
    }

    private val verifyCodeVM: VerifyCodeViewModel by lazy {
        ViewModelProvider(requireActivity(), VerifyCodeFactory(this, ApiRepository.getInstance()))
            .get(VerifyCodeViewModel::class.java)
    }

    private val userVM : UserViewModel by lazy {
        ViewModelProvider(requireActivity(), UserFactory(ApiRepository.getInstance()))
            .get(UserViewModel::class.java)
    }

    /**
     * Public and read on every initView call, so a value changed while the page is hidden takes
     * effect when onHiddenChanged runs again.
     */
    var wechat: Boolean = true

    /**
     * Stays empty until the verify-code view model emits, and is passed unchanged to the code
     * check and to loginPhone.
     */
    private var verifyNo = ""

    private fun initView() {
        var title  = ""
        var btnText = ""
        if (wechat) {
            title = "绑定手机号"
            btnText="绑定"
        } else {
            title = "手机号登录"
            btnText="登录"
        }
        mBinding.title=title
        mBinding.btnText=btnText

    }

    /**
     * Titles are recomputed here because this fragment is shown and hidden rather than recreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        initView()
    }

    /**
     * Only the countdown handler changes this; it is false while a countdown is running.
     */
    private var countDownFinished = true

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        initView()
        mBinding.actionBar.title = ""
        mBinding.actionBar.back.setOnClickListener {
                hideSoftKeyboard(it)
            viewModel.show(FragmentsViewModel.LoginFragment)
        }

        mBinding.smsEnable = false
        mBinding.loginEnable = false
        mBinding.smsText = "获取验证码"

        mBinding.phoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


            override fun afterTextChanged(s: Editable?) {
                // Sending is allowed only for a valid number with no countdown running, so a
                // finished countdown alone does not re-enable sending for a bad number.
                mBinding.smsEnable = isMobileNum(s.toString()) && countDownFinished
                mBinding.loginEnable = loginEnable()
            }
        })

        mBinding.verifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mBinding.loginEnable = loginEnable()
            }
        })

        // The view model outlives a rotation, so it is pointed at this page, not the destroyed one.
        verifyCodeVM.fragment = this
        verifyCodeVM.verifyCode.observe(this,
            {
                verifyNo = it
                LogUtils.info("verifyNo = $it" )
            }
        )

        // A reply with an empty error counts as success: MainActivity starts and the current
        // activity finishes so back does not return to login.
        userVM.token.observe(this,
            {
                if (TextUtils.isEmpty(it.error)){
                    startActivity(Intent(activity, MainActivity::class.java))
                    activity?.finish()
                }
                else Toast.makeText(context,it.error,Toast.LENGTH_SHORT).show()
            }
        )

    }

    override fun getLayoutId() = R.layout.fragment_verify_code


    /**
     * Holds the fragment weakly so pending delayed messages do not keep a closed page alive; if
     * the fragment is gone the chain stops without rescheduling.
     */
    class MyHandler(fragment: VerifyCodeFragment) : Handler(Looper.getMainLooper()) {
        private val context = WeakReference(fragment)
        private var count = 60
        val MSG_COUNT_DOWN = 234

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = context.get()
            if (msg.what == MSG_COUNT_DOWN) {
                if (activity == null) return
                // Starting from 60, each tick shows the current count, decrements it and
                // reschedules itself one second later. The tick after the label ends at 1s finds
                // zero, restores the idle label and resets the count to 60 for the next request.
                if (count == 0) {
                    activity.mBinding.smsText = "获取验证码"
                    activity.countDownFinished = true
                    count = 60
                } else {
                    activity.countDownFinished = false
                    activity.mBinding.smsText = "重 发 ${count}s"
                    count--
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
                }
                // Recomputed on every tick so the send flag turns back on at the end of the
                // countdown if the number is still valid.
                activity.mBinding.smsEnable = activity.isMobileNum(activity.mBinding.phoneNum.text.toString()) && activity.countDownFinished
            }
        }
    }

    /**
     * Both text watchers call this, so submitting needs a non-empty code and a number matching
     * isMobileNum.
     */
    fun loginEnable() =
        mBinding.verifyCode.text.toString().isNotEmpty() && isMobileNum(mBinding.phoneNum.text.toString())

    fun login(view: View) {
        hideSoftKeyboard(view)
        // The checks are suspend calls, so they run in a coroutine; a wrong code only shows a
        // toast and leaves both fields for editing.
        safeLaunch {
            var ok = ApiRepository.getInstance().checkVerifyCode(mBinding.phoneNum.text.toString(), mBinding.verifyCode.text.toString(), verifyNo)
            if (!ok) Toast.makeText(activity, "验证码错误，请重新输入",Toast.LENGTH_SHORT).show()
            else{
                if (wechat){
                    var req = ApiReq()
                    req.phone = mBinding.phoneNum.text.toString()
                    req.verifyCode = mBinding.verifyCode.text.toString()
                    req.verifyNo = verifyNo
                    viewModel.show(FragmentsViewModel.FlutterFragment,req)
                }
                else{
                    // 进入下一页或登录
                    ok = ApiRepository.getInstance().idExist(mBinding.phoneNum.text.toString())
                    // A number with no existing account goes to the next page with the same
                    // request data, and a known one logs in directly; the login result arrives
                    // through the token observer.
                    if (!ok  || wechat) {
                        var req = ApiReq()
                        req.phone = mBinding.phoneNum.text.toString()
                        req.verifyCode = mBinding.verifyCode.text.toString()
                        req.verifyNo = verifyNo
                        viewModel.show(FragmentsViewModel.FlutterFragment,req)
                    }
                    else {
                        userVM.loginPhone(mBinding.phoneNum.text.toString(), mBinding.verifyCode.text.toString(), verifyNo)
                    }
                }

            }

        }
    }


    fun sendVerifyCode(view: View) {
        verifyCodeVM.sendVerifyCode(mBinding.phoneNum.text.toString())
        // The countdown starts as soon as the request is handed to the view model, without waiting
        // for its result.
        myHandler.sendEmptyMessage(myHandler.MSG_COUNT_DOWN)
    }

    /**
     * Accepts exactly 11 digits that start with 1 and have 3 to 9 as the second digit: 13812345678
     * matches, while 12812345678 and 1381234567 do not.
     */
    private fun isMobileNum(str: String) = str.matches("^[1]([3-9])[0-9]{9}$".toRegex())

    /**
     * Lazy, so no handler exists until the first code is sent.
     */
    private val myHandler: MyHandler by lazy { MyHandler(this) }
}
