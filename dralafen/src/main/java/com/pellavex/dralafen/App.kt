/*
 * Application subclass that stores itself and an IWXAPI handle in companion fields when it is
 * created, so other code can reach them without a Context. It also clears the saved token and user
 * before opening the login screen, and passes disconnect requests on to BluetoothService.
 */
package com.pellavex.dralafen

import android.content.Intent
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.dralafen.BluetoothService
import com.pellavex.dralafen.ui.login.LoginActivity
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // instance and wxapi are lateinit, so reading either before onCreate has run throws
        // UninitializedPropertyAccessException.
        instance = this
        wxapi = WXAPIFactory.createWXAPI(this, null)
    }

    /**
     * Forgets the signed-in user and opens the login screen on a new task.
     */
    fun logout() {
        SharePreferencesUtils.saveString(this, SharePreferencesUtils.TOKEN, "")
        SharePreferencesUtils.saveString(this, SharePreferencesUtils.USER, "")
        // An Application context needs NEW_TASK to start an activity; CLEAR_TASK then drops the
        // existing back stack.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun disconnect() {
        BluetoothService.disconnect()
    }

    /**
     * True only when the installed package name is exactly com.dralafen.pro.
     */
    val isProVersion get() = TextUtils.equals("com.dralafen.pro", applicationInfo.packageName)
    private fun enableStrictMode() {
    }

    companion object {
        lateinit var instance: App
        lateinit var wxapi: IWXAPI

        /**
         * The lateinit instance already generates a JVM getInstance accessor, so this function is
         * renamed to instanceOf to avoid a signature clash.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
