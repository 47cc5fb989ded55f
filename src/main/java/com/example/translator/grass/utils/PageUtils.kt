/*
 * Tells whether the entry just before the last one in ActivityLifecycleHelper.activityStack is a
 * MainActivity; fewer than two entries give false.
 */
package com.example.translator.grass.utils

import com.example.translator.grass.activity.MainActivity
import com.example.translator.grass.app.ActivityLifecycleHelper

/**
 * 是否返回主页
 */
fun isBackToMain(): Boolean = ActivityLifecycleHelper.activityStack.let {
    if (it.size >= 2) {
        it[it.lastIndex - 1] is MainActivity
    } else
        false
}
