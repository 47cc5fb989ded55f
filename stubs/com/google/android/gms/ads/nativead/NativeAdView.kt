// Stand-in for Google Mobile Ads' NativeAdView (play-services-ads): the FrameLayout at the root of a
// native ad layout. setNativeAd records the ad; a click on this view or on an asset view assigned
// before setNativeAd counts as an ad click (the loading AdLoader's AdListener.onAdClicked).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var headlineView: View? = null
    var iconView: View? = null
    var bodyView: View? = null
    var storeView: View? = null
    var imageView: View? = null

    private var registeredAd: NativeAd? = null

    /** The ad given to setNativeAd, if any. */
    val nativeAd: NativeAd?
        get() = registeredAd

    /** Lets go of the registered ad. */
    fun destroy() {
        registeredAd = null
    }

    fun setNativeAd(ad: NativeAd) {
        registeredAd = ad
        val click = OnClickListener { ad.reportClick() }
        setOnClickListener(click)
        listOfNotNull(headlineView, iconView, bodyView, storeView, imageView).forEach { it.setOnClickListener(click) }
    }
}
