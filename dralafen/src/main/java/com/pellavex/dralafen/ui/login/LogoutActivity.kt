/*
 * Shows a one-button prompt saying the account is signed in on another device. The button's
 * handler, onPositive, ends the session through App and the repository.
 */
package com.pellavex.dralafen.ui.login

import android.os.Bundle
import android.view.View
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.ActivityLogoutBinding
import com.pellavex.dralafen.ui.base.BaseActivity

class LogoutActivity : BaseActivity<ActivityLogoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_logout
    }

    override fun initActivity(savedInstanceState: Bundle?) {
        // Hands the layout this activity as its holder, as LoginFragment does, so methods that
        // take a View, such as onPositive, can be reached from it.
        mBinding.setHolder(this)
        mBinding.setTitle("您的账号已在其他设备登录")
        mBinding.setPositive("确定")
    }

    /**
     * Clears the session, resets the repository's logout-activity flag, then disconnects. This
     * activity is not finished here.
     */
    fun onPositive(v : View){
        App.instance.logout()
        ApiRepository.getInstance().isLogoutActivityTop = false
        App.instance.disconnect()
    }
}
