/*
 * Shows the login screen with two sign-in routes. Phone login asks the activity-shared
 * FragmentsViewModel to show the verify-code fragment, and WeChat login sends an authorization
 * request through App.wxapi. The close button finishes the whole host activity, not just this
 * fragment.
 */
package com.pellavex.dralafen.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.FragmentLoginBinding
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel

class LoginFragment : BaseFragment<FragmentLoginBinding>() {


    /**
     * Scoped to the activity, so other fragments in the same host share this instance; lazy delays
     * creation until first use, when requireActivity can succeed.
     */
    private val fragmentViewModel: FragmentsViewModel by lazy {
        ViewModelProvider(requireActivity(), FragmentsFactory()).get(FragmentsViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        // The layout receives this fragment as holder; loginByPhone and loginByWechat take an
        // unused View, the shape of a click handler.
        mBinding.setHolder(this)
        mBinding.actionBar.setTitle("")
        mBinding.actionBar.back.setImageResource(R.drawable.close)
        mBinding.actionBar.back.setOnClickListener {
            requireActivity().finish()
        }
        if (TextUtils.equals("pellavex", "pellavex")) {
            mBinding.ivLogo.setImageResource(R.drawable.pellavex_logo)
        }
    }

    fun loginByPhone(v: View){
        fragmentViewModel.show(FragmentsViewModel.VerifyCodeFragment,false)
    }

    fun loginByWechat(v: View){
        val req = SendAuth.Req()
        // snsapi_userinfo requests WeChat user-info authorization, and state is echoed back in the
        // response.
        req.scope = "snsapi_userinfo"
        req.state = "none"
        App.wxapi.sendReq(req)
    }
}
