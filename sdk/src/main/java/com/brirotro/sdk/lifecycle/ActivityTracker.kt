/*
 * Counts activities between their start and stop callbacks so that isActivityStarted can tell
 * whether any activity of the app is currently started. The counts only happen once this object is
 * registered through Application.registerActivityLifecycleCallbacks.
 */
package com.brirotro.sdk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class ActivityTracker : Application.ActivityLifecycleCallbacks {

    @JvmField
    @Volatile
    var startedActivityCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
    }

    /**
     * Stays true while at least one activity is started: A starts (1), B starts (2), A stops (1),
     * and the result is still true.
     */
    fun isActivityStarted(): Boolean {
        return startedActivityCount > 0
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }
}
