// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads). load() answers on the main
// thread with a test ad (or LoadAdError(3, "No fill.") after MobileAds.setNoFillForTest(true)).
// show() displays nothing: it posts, in order on the main thread, onAdShowedFullScreenContent,
// onAdImpression and onAdDismissedFullScreenContent to fullScreenContentCallback. An ad shows once;
// showing it again reports onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds

class InterstitialAd internal constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback
        if (shown) {
            MobileAds.post { callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.")) }
            return
        }
        shown = true
        MobileAds.post { callback?.onAdShowedFullScreenContent() }
        MobileAds.post { callback?.onAdImpression() }
        MobileAds.post { callback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            MobileAds.request(adUnitId, onFailed = { loadCallback.onAdFailedToLoad(it) }) {
                loadCallback.onAdLoaded(InterstitialAd(adUnitId))
            }
        }
    }
}
