package com.example.translator.grass.utils

import android.util.Log

@JvmField
val enable = false

fun logInternal(tag: String?, msg: String?) {
    // enable is false, so nothing is logged.
    if (!enable) return
    Log.e(tag, msg)
}

fun String.adPrint() {
    logInternal("ad_tag", this)
}

fun String.eventPrint() {
    logInternal("event_tag", this)
}
