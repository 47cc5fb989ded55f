// Stand-in for Google Mobile Ads' NativeAd (play-services-ads): the assets of a loaded native ad.
// AdLoader fills it with a plain test ad.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener

class NativeAd(
    val headline: String?,
    val body: String?,
    val icon: Image?,
    val images: List<Image>,
) {
    /** The AdListener of the AdLoader that loaded this ad; a click is reported to it. */
    internal var adListener: AdListener? = null

    internal fun reportClick() {
        adListener?.onAdClicked()
    }

    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
