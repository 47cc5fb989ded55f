/*
 * Tagged logging helpers; enable is false, so logInternal returns before reaching Log.e.
 */
package com.example.translator.grass.utils

import android.util.Log

@JvmField
val enable = false

fun logInternal(tag: String?, msg: String?) {
    if (!enable) return
    Log.e(tag, msg)
}

fun adPrint(msg: String) {
    logInternal("ad_tag", msg)
}

fun eventPrint(msg: String) {
    logInternal("event_tag", msg)
}
