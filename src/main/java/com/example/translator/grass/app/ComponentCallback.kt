/*
 * When the configuration changes, copies the current scaled density to every live BaseActivity
 * held in ActivityLifecycleHelper's stack.
 */
package com.example.translator.grass.app

import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.example.translator.grass.activity.BaseActivity

object ComponentCallback : ComponentCallbacks {

    private val activityList =
        ActivityLifecycleHelper.activityStack

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale > 0) {
            val density = globalApp.resources.displayMetrics.scaledDensity
            activityList.forEach {
                if (it is BaseActivity) {
                    // Skips activities that are finishing or destroyed but still in the stack.
                    if (!it.isDestroyed && !it.isFinishing) {
                        it.sNoncompatScaledDensity = density
                    }
                }
            }
        }
    }

    override fun onLowMemory() {

    }
}
