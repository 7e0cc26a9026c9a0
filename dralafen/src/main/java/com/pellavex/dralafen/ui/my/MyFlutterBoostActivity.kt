/*
 * Each time it resumes, this FlutterBoostActivity sets a light status bar through StatusBarUtil,
 * and on Lollipop or later paints the status bar white.
 */
package com.pellavex.dralafen.ui.my

import android.os.Build
import android.view.WindowManager
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.pellavex.dralafen.R
import com.pellavex.dralafen.util.StatusBarUtil

class MyFlutterBoostActivity : FlutterBoostActivity() {
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            // setStatusBarColor only has an effect when the window draws system bar backgrounds
            // and translucent status is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setStatusBarColor(resources.getColor(R.color.white))
        }
    }
}
