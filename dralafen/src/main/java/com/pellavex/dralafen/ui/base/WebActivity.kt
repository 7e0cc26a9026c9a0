package com.pellavex.dralafen.ui.base

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ActivityWebBinding

/**
 * Shows the page of the "url" extra under the "title" extra (agreements, tutorials, ads).
 */
class WebActivity : BaseActivity<ActivityWebBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initActivity(savedInstanceState: Bundle?) {
        mBinding.holder = this
        mBinding.webView.webViewClient = WebViewClient()
        mBinding.title = intent.getStringExtra("title")
        mBinding.url = intent.getStringExtra("url")
    }

    fun close(view: View) {
        finish()
    }
}
