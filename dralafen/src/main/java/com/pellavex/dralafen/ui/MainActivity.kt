/*
 * Hosts the home screen and starts the Bluetooth foreground service once privacy consent exists.
 * On create it shows a non-cancelable privacy dialog whose answer goes to initSdks, or it calls
 * initSdks directly when consent is already stored. It then shows the home fragment and registers
 * a receiver for adapter state changes, which onDestroy unregisters. Fragment switching goes
 * through showFragment, which uses currentIndex to skip repeat requests. Adapter callbacks call
 * disconnect when Bluetooth turns off, and call disconnect and then startScan when it turns on.
 */
package com.pellavex.dralafen.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.brirotro.sdk.common.ble.utils.BluetoothUtils
import com.dralafen.BluetoothService
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.ActivityMainPellavexBinding
import com.pellavex.dralafen.dialog.PrivacyDialogFragment
import com.pellavex.dralafen.ui.base.BluetoothActivity
import com.pellavex.dralafen.ui.home.HomeFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.ObjectBox
import com.pellavex.dralafen.util.SharePreferencesUtils

class MainActivity : BluetoothActivity<ActivityMainPellavexBinding>(), BluetoothStateReceiver.BluetoothStateListener{
    /**
     * Reuses the fragment already held under tag "HOME", for example after recreation, so a second
     * copy is never added.
     */
    private val homeFragment: HomeFragment by lazy { supportFragmentManager.findFragmentByTag("HOME") as? HomeFragment ?: HomeFragment() }
    private val userVM by lazy { ViewModelProvider(this,UserFactory(ApiRepository.getInstance())).get(UserViewModel::class.java) }
    /**
     * Index last passed to a committed showFragment call; -1 before any fragment has been shown.
     */
    private var currentIndex = -1

    /**
     * This activity is the receiver's listener, so adapter changes arrive in
     * onBluetoothStateChanged.
     */
    private val bluetoothStateReceiver = BluetoothStateReceiver(this)

    override fun needTransparentStatus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_main_pellavex

    /**
     * Only tabHome maps to a fragment; any other id does nothing.
     */
    private fun onTabSelected(id: Int) {
        when(id) {
            R.id.tabHome -> showFragment(FragmentsViewModel.HomeFragment)
        }
    }

    /**
     * A false answer returns early, leaving ObjectBox uninitialized and the service not started.
     */
    private fun initSdks(agree: Boolean) {
        if(!agree) {
            return
        }
        ObjectBox.init(App.getInstance())

        val intent = Intent(App.getInstance(), BluetoothService::class.java).apply {
            action = "com.xiaobiaotie.ACTION_SERVICE_START"
        }
        ContextCompat.startForegroundService(App.getInstance(), intent)
    }

    override fun initActivity(savedInstanceState: Bundle?) {
        LogUtils.info("MainActivity: onCreated")
        //show privacy agree dialog
        if(!SharePreferencesUtils.getPrivacyAgree(App.getInstance())) {
            // Picks up a dialog restored under "PRIVACY" if there is one; the handler is set on
            // whichever instance is used.
            var dialog = supportFragmentManager.findFragmentByTag("PRIVACY") as? PrivacyDialogFragment ?: PrivacyDialogFragment()
            dialog.setHandler {
                initSdks(it)
            }
            dialog.mCancelable = false
            // Skips adding when the restored dialog is already attached, which would otherwise
            // fail.
            if (!dialog.isAdded) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                transaction.add(dialog, "PRIVACY")
                transaction.commit()
            }
        } else {
            initSdks(true)
        }

        // Runs whether or not consent has been given.
        showFragment(FragmentsViewModel.HomeFragment)

        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)

    }

    /**
     * Code 1001 comes only from startEcgService. Either result calls it again, which starts the
     * service if Bluetooth is now on and otherwise repeats the enable request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> when (resultCode) {
                Activity.RESULT_OK -> startEcgService()
                Activity.RESULT_CANCELED -> {
                    startEcgService()
                }
            }
        }
    }

    /**
     * When Bluetooth is off, asks the system to enable it; the answer comes back through
     * onActivityResult.
     */
    private fun startEcgService() {
        if(BluetoothUtils.isBluetoothEnabled()) {
            val intent = Intent(App.getInstance(), BluetoothService::class.java).apply {
                action = "com.xiaobiaotie.ACTION_SERVICE_START"
            }
            ContextCompat.startForegroundService(App.getInstance(), intent)
        } else {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, 1001)
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first start.
        userVM.apiConfig()
    }

    /**
     * Sends the user to the launcher instead of finishing, so this activity is not destroyed by
     * Back.
     */
    override fun onBackPressed() {
        val i = Intent(Intent.ACTION_MAIN)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        i.addCategory(Intent.CATEGORY_HOME)
        startActivity(i)
    }

    /**
     * Hides any added fragment, so that only the one shown next stays visible.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (homeFragment.isAdded) {
            transaction.hide(homeFragment)
        }
    }

    private fun showFragment(index: Int) {
        // A repeat request for the current index commits nothing.
        if(index == currentIndex) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.run {
            setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
        }
        hideFragments(transaction)
        when (index) {
            FragmentsViewModel.HomeFragment -> {
                if (homeFragment.isAdded) {
                    transaction.show(homeFragment)
                } else {
                    // The "HOME" tag is what the lazy lookup searches for after recreation.
                    transaction.add(R.id.container, homeFragment, "HOME")
                }
            }
        }
        transaction.commit()
        // Set right after commit, which only schedules the transaction.
        currentIndex = index
    }

    override fun onDestroy() {
        unregisterReceiver(bluetoothStateReceiver)
        super.onDestroy()
    }

    /**
     * STATE_OFF and STATE_ON have actions; the turning-on and turning-off states are ignored.
     */
    override fun onBluetoothStateChanged(state: Int) {
        when (state) {
            BluetoothAdapter.STATE_OFF -> {
                LogUtils.info("BluetoothState Bluetooth is OFF")
                BluetoothService.disconnect()
            }
            BluetoothAdapter.STATE_ON -> {
                LogUtils.info("BluetoothState Bluetooth is ON")
                BluetoothService.disconnect()
                BluetoothService.startScan()
            }
        }
    }
}
