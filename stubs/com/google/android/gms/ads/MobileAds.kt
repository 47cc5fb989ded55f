// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service. It serves
// only plain local test ads, answering every load asynchronously on the main thread
// (Handler(Looper.getMainLooper()).post). It answers "no fill" only when a test asks for it with
// setNoFillForTest(true).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object MobileAds {
    private const val TAG = "MobileAds"

    @Volatile
    private var answerNoFill = false
    private val requested = mutableListOf<String>()

    @JvmStatic
    fun initialize(context: Context) {
        Log.i(TAG, "initialize: stand-in ad service, test ads only")
    }

    /**
     * For tests only: while true, every load answers onAdFailedToLoad(LoadAdError(3, "No fill.")).
     * False by default; the app never calls it.
     */
    @JvmStatic
    fun setNoFillForTest(noFill: Boolean) {
        answerNoFill = noFill
    }

    /** Ad unit ids requested so far (native and interstitial loads), oldest first (a snapshot). */
    @JvmStatic
    val requestedAdUnitIds: List<String>
        get() = synchronized(requested) { requested.toList() }

    /** For tests only: clears requestedAdUnitIds and turns "no fill" off. */
    @JvmStatic
    fun resetForTest() {
        answerNoFill = false
        synchronized(requested) { requested.clear() }
    }

    /** Records a load for [adUnitId] and answers it later on the main thread. */
    internal fun request(adUnitId: String, onFailed: (LoadAdError) -> Unit, onLoaded: () -> Unit) {
        synchronized(requested) { requested.add(adUnitId) }
        val noFill = answerNoFill
        Log.i(TAG, "load $adUnitId -> ${if (noFill) "no fill" else "test ad"}")
        post {
            if (noFill) onFailed(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")) else onLoaded()
        }
    }

    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
