/*
 * Holds a loaded interstitial or native ad with the time it was created, and an extension reports
 * a null holder, or one at least the lifetime old, as expired.
 */
package com.example.translator.grass.entity

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

class Advertising (
    var interstitialAd : InterstitialAd? = null,
    var nativeAd : NativeAd? = null,
    var isSuccess: Boolean = false
) {
    var loadTime : Long = System.currentTimeMillis()
}

fun Advertising?.isNullOrExpired(): Boolean {
    if (this == null) return true
    val now  = System.currentTimeMillis()
    // This is in milliseconds because it is compared with currentTimeMillis differences, so it
    // equals 50 minutes.
    val lifetime = 3_000_000
    return now - this.loadTime >= lifetime
}
