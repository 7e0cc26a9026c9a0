/*
 * Base activity that inflates a data-binding layout, optionally makes the status bar transparent
 * and registers with EventBus, then hands control to the subclass's initActivity. The binding is
 * created lazily on its first read in onCreate. onDestroy releases the EventBus registration, the
 * coroutine scope and the binding. A hint popup is anchored to a zero-height view at the top of
 * the content frame and pushed down by the status-bar height. Network callbacks reach the popup
 * only through MyHandler, which runs on the main looper and holds the activity weakly.
 */
package com.pellavex.dralafen.ui.base

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.pellavex.dralafen.R
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity(),
    CoroutineScope by MainScope() {

    /**
     * The first read calls setContentView with getLayoutId(), so it must not happen before
     * super.onCreate. onCreate reads it before initActivity, so subclasses always get a ready
     * binding.
     */
    protected val mBinding: VB by lazy { DataBindingUtil.setContentView(this, getLayoutId()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is checked after super.onCreate but before the binding exists, so the bar style is
        // set before the content view.
        if (needTransparentStatus()) {
            UltimateBarX.statusBarOnly(this)
                .fitWindow(false)
                .color(Color.TRANSPARENT)
                .lvlColor(Color.TRANSPARENT)
                .light(true)
                .apply()
        }

        if (needEventBus()) {
            EventBus.getDefault().register(this)
        }

        // Setting the lifecycle owner lets LiveData used in the layout update the views. It is
        // also the first read that builds the lazy binding.
        mBinding.lifecycleOwner = this

        // This runs last, so subclasses already have the binding, the status-bar style and any
        // EventBus registration in place.
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (needEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // Cancels the whole MainScope, since the activity is finishing and launches nothing
        // afterwards.
        cancel()
        mBinding.unbind()
    }

    protected fun getStatusBarHeight(): Int {
        // Looks up the platform dimension by name. A missing resource gives resId 0, and the
        // method then returns 0.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelOffset(resId) else 0
    }

    protected open fun needEventBus(): Boolean {
        return false
    }

    protected open fun needTransparentStatus(): Boolean {
        return false
    }

    abstract fun initActivity(savedInstanceState: Bundle?)
    abstract fun getLayoutId(): Int

    /**
     * Sets the slide animations in enter, exit, pop-enter and pop-exit order, runs the caller's
     * block on the transaction, then commits it, so callers never call commit themselves.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_left,
                R.anim.slide_out_left,
                R.anim.slide_in_right,
                R.anim.slide_out_right,
            )
        }
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }

    protected fun showHintPop(info: String) {
        val popupView = layoutInflater.inflate(R.layout.warn_pop_layout, null)
        mPopupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPopupWindow?.isOutsideTouchable = false
        mPopupWindow?.isFocusable = false

        val dismissBtn = popupView.findViewById<TextView>(R.id.dismiss)!!
        val warnText = popupView.findViewById<TextView>(R.id.warn_info)!!
        warnText.text = info

        dismissBtn.setOnClickListener { dismissHintPop() }

        // 获取 FrameLayout，并插入一个用作锚点的临时 View
        val rootLayout = this.findViewById<FrameLayout>(android.R.id.content)!!
        // This anchor is full width and zero height, added at index 0 so it sits at the top of the
        // content frame. Later calls find it by id and reuse it, so only one is ever added.
        var anchorView = View(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            id = R.id.temp_top_view
        }
        val existingAnchor = rootLayout.findViewById<View>(R.id.temp_top_view)
        if (existingAnchor == null) {
            rootLayout.addView(anchorView, 0)
        } else {
            anchorView = existingAnchor
        }

        // Posting waits until the anchor is attached and laid out. If dismissHintPop cleared the
        // field in the meantime, a new window is built around the same popup view.
        anchorView.post {
            if (mPopupWindow == null) {
                mPopupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                mPopupWindow?.isOutsideTouchable = false
                mPopupWindow?.isFocusable = false
            }

            // 将 PopupWindow 显示在锚点视图下方，yOff 为状态栏的高度
            val yOff = getStatusBarHeight()
            mPopupWindow?.showAsDropDown(anchorView, 0, yOff)
        }
    }

    /**
     * The field is cleared even when the window is not showing, so a still-pending post in
     * showHintPop builds a fresh one.
     */
    protected fun dismissHintPop() {
        mPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            mPopupWindow = null
        }
    }

    private fun requestNetwork() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder().build()
        // The callback only sends messages to mHandler, so showing and hiding the popup happen on
        // the main thread.
        manager.requestNetwork(networkRequest, MyNetworkCallback(mHandler))
    }


    private val mHandler by lazy {
        MyHandler(this)
    }

    private var mPopupWindow : PopupWindow? = null


    /**
     * Messages run on the main looper, so popup calls happen on the UI thread. The activity is
     * held through a WeakReference, and once it is collected the messages do nothing.
     */
    class MyHandler(activity: BaseActivity<*>) : Handler(Looper.getMainLooper()) {
        private val mContext : WeakReference<BaseActivity<*>>

        init {
            mContext = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mContext.get()
            // 0 dismisses the hint and 1 shows the no-connection string. Any other value is
            // ignored.
            when (msg.what) {
                0 -> {
                    activity?.dismissHintPop()
                }
                1 -> {
                    activity?.let {
                        val msg = it.getString(R.string.alert_cannot_connect_to_internet)
                        it.showHintPop(msg)
                    }
                }
            }
        }
    }

    /**
     * onAvailable sends 0 and onLost sends 1 to the handler.
     */
    class MyNetworkCallback(val handler: MyHandler) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            handler.sendEmptyMessage(0)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            handler.sendEmptyMessage(1)
        }
    }
}
