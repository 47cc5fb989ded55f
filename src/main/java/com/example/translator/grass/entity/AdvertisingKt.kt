@file:JvmName("AdvertisingKt")

package com.example.translator.grass.entity

fun Advertising?.isNullOrExpired(): Boolean {
    if (this == null) return true
    val now  = System.currentTimeMillis()
    // 3,000,000 ms is 50 minutes; older ads count as expired.
    val dateline = 3_000_000
    return now - this.loadTime >= dateline
}
