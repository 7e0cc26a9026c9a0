package com.brirotro.sdk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts activities that are started and not yet stopped. Register it on the Application so that
 * every onActivityStarted is paired with an onActivityStopped.
 */
open class ActivityTracker : Application.ActivityLifecycleCallbacks {

    @JvmField
    @Volatile
    var startedActivityCount = 0

    override fun onActivityStarted(p0: Activity) {
        startedActivityCount++
    }

    override fun onActivityStopped(p0: Activity) {
        startedActivityCount--
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    fun isActivityStarted(): Boolean {
        return startedActivityCount > 0
    }

    override fun onActivityCreated(p0: Activity, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(p0: Activity) {

    }

    override fun onActivityResumed(p0: Activity) {

    }

    override fun onActivityPaused(p0: Activity) {

    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

    }
}
