/*
 * Extension helpers for BaseActivity: one rescales display metrics to a fixed 360 dp screen width,
 * one lets content draw under a transparent status bar, and the status bar height helpers pad a
 * title bar so that bar does not hide it.
 */
package com.example.translator.grass.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.example.translator.grass.activity.BaseActivity
import kotlinx.coroutines.launch

val Activity.mTAG: String
    get() = this::class.java.simpleName

fun BaseActivity.setCustomDensity() {
    val appDisplayMetrics = application.resources.displayMetrics
    // The screen width is fixed at 360 dp, so a 1080 px wide screen gives density 3f and
    // densityDpi 480; both the application and the activity metrics are overwritten.
    val targetDensity = appDisplayMetrics.widthPixels / 360f
    var targetScaledDensity = appDisplayMetrics.scaledDensity
    // The original density is cached only while sNoncompatDensity is still 0f, so later calls
    // divide by the first value seen.
    if (sNoncompatDensity == 0f) {
        sNoncompatDensity = appDisplayMetrics.density
    }
    // Keeps the user's font scale ratio: with density 2.75 and scaledDensity 3.025, the result is
    // 3 × 1.1 = 3.3.
    targetScaledDensity = targetDensity * (targetScaledDensity / sNoncompatDensity)
    val targetDensityDpi = (160 * targetDensity).toInt()

    appDisplayMetrics.run {
        density = targetDensity
        densityDpi = targetDensityDpi
        scaledDensity = targetScaledDensity
    }
    resources.displayMetrics.run {
        density = targetDensity
        densityDpi = targetDensityDpi
        scaledDensity = targetScaledDensity
    }
}

fun BaseActivity.setStatusBarImmersive() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

fun BaseActivity.getStatusBarHeight(): Int = resources.run {
    val resId = getIdentifier("status_bar_height", "dimen", "android")
    // Returns 0 when the platform dimen is not found.
    if (resId > 0) getDimensionPixelOffset(resId) else 0
}

/**
 * 设置沉浸式状态栏后，标题栏被状态栏覆盖，有多种实现方式，使用比较简单的一种
 */
fun BaseActivity.addStatusBarHeightToTitleBar(view: View) {
    // Left, right and bottom padding are reset to 0.
    view.setPadding(0, getStatusBarHeight(), 0, 0)
}

fun toast(activity: BaseActivity, text: String) {
    // Posted through mainScope so the Toast is shown on the main thread even when called from
    // another thread.
    mainScope.launch { Toast.makeText(activity, text, Toast.LENGTH_SHORT).show() }
}
