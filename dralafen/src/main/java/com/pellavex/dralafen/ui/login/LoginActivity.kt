/*
 * Runs a login screen that swaps three fragments in one container: a native login form, a
 * verification-code form, and a FlutterBoost page at route "/profile". Every switch goes through
 * showFragment(pos, any), which hides whatever is added and then shows or adds the requested one.
 * The Flutter page sends "showFragment" and "registerUser" events, and registration then logs in
 * through UserViewModel. The token LiveData opens MainActivity on success. An intent carrying a
 * "code" extra takes the wxInfo path, and several lifecycle callbacks are forwarded to the Flutter
 * fragment.
 */
package com.pellavex.dralafen.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.ActivityLoginBinding
import com.pellavex.dralafen.network.ApiReq
import com.pellavex.dralafen.network.WechatInfo
import com.pellavex.dralafen.ui.MainActivity
import com.pellavex.dralafen.ui.base.BaseActivity
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.safeLaunch
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    private val fragmentsVM: FragmentsViewModel by lazy {
        ViewModelProvider(this, FragmentsFactory()).get(FragmentsViewModel::class.java)
    }
    private val userVM: UserViewModel by lazy {
        ViewModelProvider(this, UserFactory(ApiRepository.getInstance())).get(UserViewModel::class.java)
    }
    private val loginFragment: LoginFragment by lazy {
        // A lookup by tag reuses a fragment the FragmentManager restored after recreation, and a
        // new instance is built only when none is found; the tag must match the one used in
        // showFragment's add.
        supportFragmentManager.findFragmentByTag("LOGIN") as? LoginFragment ?: LoginFragment()
    }
    private val verifyCodeFragment: VerifyCodeFragment by lazy {
        supportFragmentManager.findFragmentByTag("VERIFY") as? VerifyCodeFragment ?: VerifyCodeFragment()
    }
    private val flutterFragment: FlutterBoostFragment by lazy {
        supportFragmentManager.findFragmentByTag("FLUTTER") as? FlutterBoostFragment ?: FlutterBoostFragment.CachedEngineFragmentBuilder()
            .url("/profile")
            .build()
    }

    /**
     * Both are assigned in initChannelMethods and removed in onDestroy, so initActivity must have
     * run before destruction or the lateinit access throws.
     */
    private lateinit var showFragment: ListenerRemover
    private lateinit var registerUser: ListenerRemover

    private fun initChannelMethods() {
        showFragment = FlutterBoost.instance().addEventListener("showFragment") { s, map ->
            LogUtils.debug("$s : $map")
            showFragment()
        }

        registerUser = FlutterBoost.instance().addEventListener("registerUser") { s, map ->
            LogUtils.debug("$s : $map")
            // Each cast throws if the key is missing or not a String. Only the name is hex-encoded
            // before it is sent; the other fields pass through unchanged.
            val name = map["name"] as String
            val sex = map["sex"] as String
            val birthDay = map["birthDay"] as String
            val age = map["age"] as String
            val height = map["height"] as String
            val weight = map["weight"] as String
            registerUser(Hex.stringToHexString(name), sex, birthDay,
                age, height, weight)
        }
    }

    override fun onDestroy() {
        showFragment.remove()
        registerUser.remove()
        super.onDestroy()
    }

    override fun needTransparentStatus() = true

    override fun getLayoutId() = R.layout.activity_login

    override fun initActivity(savedInstanceState: Bundle?) {
        initChannelMethods()
        // The Flutter fragment is added first, and executePendingTransactions runs that add at
        // once instead of later. The login fragment is then shown, which hides it.
        showFragment(FragmentsViewModel.FlutterFragment, null)
        supportFragmentManager.executePendingTransactions()
        UltimateBarX.getStatusBarOnly(this).light(true).apply()
        // Fragments request switches through this LiveData, where what is the position constant
        // and obj is the argument passed to showFragment.
        fragmentsVM.selected.observe(this) {
            showFragment(it.what, it.obj)
        }
        showFragment(FragmentsViewModel.LoginFragment, null)
        // An empty error means login succeeded, so this opens MainActivity and finishes; otherwise
        // the error is toasted.
        userVM.token.observe(this) {
            if (TextUtils.isEmpty(it.error)) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                Toast.makeText(this, it.error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showFragment() {
        showFragment(FragmentsViewModel.LoginFragment, null)
    }

    /**
     * These are set only when the Flutter fragment is shown with an ApiReq, and registerUser reads
     * them, so that step must come first or an UninitializedPropertyAccessException follows.
     */
    lateinit var phone: String
    lateinit var verifyCode: String
    lateinit var verifyNo: String
    private var wxInfo: WechatInfo? = null
    private fun registerUser(name:  String, sex: String, birthDay: String,
                             age: String, height: String, weight: String){
        // The register request always receives "default.png"; the later reassignment only changes
        // the value saved under "AVATAR".
        var headImgUrl = "default.png"
        safeLaunch(this) {
            // A non-null wxInfo selects registWechat with its access token and openId, and each !!
            // throws if that value is null; otherwise registPhone is called.
            var data = if (wxInfo!=null) ApiRepository.getInstance().registWechat(wxInfo?.accessTokenData?.accessToken!!,
                wxInfo?.accessTokenData?.openId!!, phone, verifyCode, verifyNo,
                headImgUrl, name, sex, birthDay, height, weight)
            else ApiRepository.getInstance().registPhone(phone, verifyCode, verifyNo, headImgUrl,
                name, sex, birthDay, height, weight)
            if (TextUtils.isEmpty(data.error)) {
                if (wxInfo!=null) {
                    userVM.loginWechat(wxInfo?.accessTokenData?.accessToken!!,
                        wxInfo?.accessTokenData?.openId!!)
                    headImgUrl = wxInfo?.userInfoData?.headImgUrl!!
                    SharePreferencesUtils.saveString(App.getInstance(), "AVATAR", headImgUrl)
                }
                else userVM.loginPhone(phone, verifyCode, verifyNo)
            } else {
                Toast.makeText(this@LoginActivity, data.error, Toast.LENGTH_SHORT).show()
            }

            // The result goes back to Flutter whether or not registration failed, so the page can
            // react to the error itself.
            var map = mutableMapOf<String,Any?>()
            map["error"] = data.error
            map["data"] = data.data
            FlutterBoost.instance().sendEventToFlutter("registerUser", map)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flutterFragment.onNewIntent(intent)
        setIntent(intent)
        val code = intent.getStringExtra("code")
        // Only intents carrying a non-empty "code" extra continue.
        if (TextUtils.isEmpty(code)) return
        // This replaces the token observer set in initActivity with one of the same behaviour, so
        // exactly one stays attached.
        userVM.token.removeObservers(this)
        userVM.token.observe(this) {
            if (TextUtils.isEmpty(it.error)) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                Toast.makeText(this, it.error, Toast.LENGTH_SHORT).show()
            }
        }
        safeLaunch(this) {
            // If the returned openId is already known, this logs in directly. Otherwise the
            // verify-code fragment opens with true, which keeps wxInfo for the later registerUser
            // call.
            wxInfo = ApiRepository.getInstance().userInfoOfOpenId(code!!)
            if (ApiRepository.getInstance().idExist(wxInfo?.accessTokenData?.openId!!)) {
                userVM.loginWechat(wxInfo?.accessTokenData?.accessToken!!,
                    wxInfo?.accessTokenData?.openId!!)
            }
            else showFragment(FragmentsViewModel.VerifyCodeFragment, true)
        }
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (loginFragment.isAdded) transaction.hide(loginFragment)
        if (verifyCodeFragment.isAdded) transaction.hide(verifyCodeFragment)
        if (flutterFragment.isAdded) transaction.hide(flutterFragment)
    }

    /**
     * The four custom animations apply to enter, exit, pop-enter and pop-exit, in that order.
     */
    private fun showFragment(pos: Int, any: Any?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right)
        hideFragments(transaction)
        when (pos) {
            FragmentsViewModel.LoginFragment -> {
                if (loginFragment.isAdded) transaction.show(loginFragment)
                else transaction.add(R.id.container, loginFragment, "LOGIN")
            }
            FragmentsViewModel.VerifyCodeFragment -> {
                // The argument must be a Boolean here or the cast throws. Passing false clears
                // wxInfo, so a later registration takes the phone branch.
                val wechat = any as Boolean
                if (!wechat) wxInfo = null
                verifyCodeFragment.wechat = wechat
                if (verifyCodeFragment.isAdded) transaction.show(verifyCodeFragment)
                else transaction.add(R.id.container, verifyCodeFragment, "VERIFY")
            }
            FragmentsViewModel.FlutterFragment -> {
                // A null argument leaves the previously stored phone, verifyCode and verifyNo
                // unchanged.
                if (any!=null) {
                    val apiReq = any as ApiReq
                    phone = apiReq.phone
                    verifyCode = apiReq.verifyCode
                    verifyNo = apiReq.verifyNo
                }
                if (flutterFragment.isAdded) transaction.show(flutterFragment)
                else transaction.add(R.id.container, flutterFragment, "FLUTTER")
            }
        }
        // commit only schedules the transaction; it runs later on the main thread unless pending
        // transactions are executed, as in initActivity.
        transaction.commit()
    }

    override fun onPostResume() {
        super.onPostResume()
        flutterFragment.onPostResume()
    }

    /**
     * The back press is handed entirely to the Flutter fragment, and super is never called here.
     */
    override fun onBackPressed() {
        flutterFragment.onBackPressed()
    }

    override fun onUserLeaveHint() {
        flutterFragment.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        flutterFragment.onTrimMemory(level)
    }
}
