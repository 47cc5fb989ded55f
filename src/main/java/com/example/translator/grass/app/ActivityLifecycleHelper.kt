/*
 * Tracks the activities that exist and whether the app is in the foreground by counting started
 * activities. Activities are added to a shared stack when created and removed when destroyed, and
 * ComponentCallback reads the same stack. When the started count falls to zero,
 * AppCache.isBackground is set. When the count rises back to one, that flag decides whether the
 * splash screen is shown again.
 */
package com.example.translator.grass.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.example.translator.grass.activity.BaseActivity
import com.example.translator.grass.activity.SplashActivity
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.utils.mainScope
import com.google.android.gms.ads.AdActivity
import java.util.Stack
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ActivityLifecycleHelper :
    Application.ActivityLifecycleCallbacks {

    /**
     * Holds every created activity that is not yet destroyed, in creation order.
     */
    val activityStack = Stack<Activity>()

    private var startedCount = 0

    /**
     * Matches the exact class only, so an instance of a subclass of clazz does not count.
     */
    fun contains(clazz: Class<out Activity>): Boolean {
        activityStack.forEach {
            if (it.javaClass == clazz) return true
        }
        return false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Only a change from 0 to 1 means the app became visible; moving between activities goes 1
        // to 2 to 1, because the new activity starts before the old one stops.
        startedCount++
        if (startedCount == 1) {
            val isBackground = AppCache.isBackground
            // The flag is cleared before it is checked, so one return from the background is
            // handled once.
            AppCache.isBackground = false
            if (!isBackground) {
                return
            }
            // The app came back from the background: show the splash screen again
            if (activity is SplashActivity) {
                activity.isBackground = true
            } else if (activity is BaseActivity) {
                activity.isBackground = true
                activity.startActivity(Intent(activity, SplashActivity::class.java))
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // Reaching 0 means no activity is visible, which the next onActivityStarted reads as a
        // return from the background.
        startedCount--
        if (startedCount == 0) {
            AppCache.isBackground = true
            // Close an ad screen that is left open when the app goes to the background
            if (activity is AdActivity) {
                mainScope.launch {
                    delay(200)
                    activity.finish()
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

}
