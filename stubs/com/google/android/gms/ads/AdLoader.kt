// Stand-in for Google Mobile Ads' AdLoader (play-services-ads): loads one native test ad for an ad
// unit id. The answer is posted on the main thread: the NativeAd (headline "Test ad", body
// "Ad unit <id>", a Color.BLUE icon and a Color.GREEN image, all ColorDrawable) to the forNativeAd
// listener, or, with MobileAds.setNoFillForTest(true), LoadAdError(3, "No fill.") to the AdListener.
// A click on the NativeAdView showing the ad reaches this AdListener's onAdClicked.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val adUnitId: String,
    private val adListener: AdListener?,
    private val nativeAdListener: NativeAd.OnNativeAdLoadedListener?,
) {
    fun loadAd(adRequest: AdRequest) {
        MobileAds.request(adUnitId, onFailed = { adListener?.onAdFailedToLoad(it) }) {
            val ad = NativeAd(
                headline = "Test ad",
                body = "Ad unit $adUnitId",
                icon = NativeAd.Image(ColorDrawable(Color.BLUE)),
                images = listOf(NativeAd.Image(ColorDrawable(Color.GREEN))),
            )
            ad.adListener = adListener
            nativeAdListener?.onNativeAdLoaded(ad)
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var adListener: AdListener? = null
        private var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = apply { nativeAdListener = listener }

        fun build(): AdLoader = AdLoader(adUnitId, adListener, nativeAdListener)
    }
}
