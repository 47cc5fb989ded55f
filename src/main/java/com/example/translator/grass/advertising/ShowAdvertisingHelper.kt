/*
 * Shows a cached interstitial or native ad on the given screen. Each function first checks the
 * lifecycle state, the per-screen visibility list, whether the cached ad exists and is not
 * expired, and the AppCache display limit. Only then does it empty the AdvertisingPosition slot
 * and show the ad. The interstitial reports back through showAction and closeAction, which the SDK
 * callbacks run later. The native path inflates a view into the container and reports a Boolean
 * right away. Both paths add to the shared AppCache shown counter.
 */
package com.example.translator.grass.advertising

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.example.translator.grass.activity.BaseActivity
import com.example.translator.grass.activity.TranslateFailureActivity
import com.example.translator.grass.activity.TranslateResultActivity
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.configuration.advertisingVisibleConfiguration
import com.example.translator.grass.entity.isNullOrExpired
import com.example.translator.grass.utils.adPrint
import com.example.translator.grass.utils.mTAG
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.nativead.NativeAdView
import com.grass.despig.vip.app.R

/* go interstitial */
fun showInterstitial(
    activity: BaseActivity,
    showAction: () -> Unit,
    closeAction: () -> Unit,
) {
    // Below RESUMED the function returns without running either callback, so the caller gets no
    // signal at all.
    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
    // When isInstallReferrer is false, only screens whose mTAG is in
    // advertisingVisibleConfiguration get ads. Any other screen runs showAction then closeAction
    // at once, so the caller carries on as if an ad had opened and closed.
    if (!AppCache.isInstallReferrer) {
        if (advertisingVisibleConfiguration.indexOfFirst { it == activity.mTAG } == -1) {
            showAction.invoke()
            closeAction.invoke()
            return
        }
    }
    AdvertisingPosition.Interstitial.also { ad ->
        val advertising = ad.advertising
        if (advertising.isNullOrExpired()
            || advertising?.interstitialAd == null
        ) {
            adPrint("未获取到${ad.desc}数据,取消本次展示,${activity.mTAG}")
            showAction.invoke()
            closeAction.invoke()
            return
        }
        // When the display limit is reached, only closeAction runs. In the missing-ad case above,
        // showAction runs as well.
        if (!AppCache.canLoadAdvertising()) {
            adPrint("广告展示超限，取消本次展示，${ad.desc},${activity.mTAG}")
            closeAction.invoke()
            return
        }
        // The slot is emptied only after every check has passed, so a rejected call leaves the
        // cached ad for a later attempt. Emptying it before show stops the same ad object from
        // being shown twice.
        ad.advertising = null
        advertising?.interstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    adPrint("${AdvertisingPosition.Interstitial.desc}被点击了,${activity.mTAG}")
                    AppCache.addAdvertisingClickedTimes()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    adPrint("${AdvertisingPosition.Interstitial.desc}被关闭了,${activity.mTAG}")
                    closeAction.invoke()
                }

                // showAction waits for the impression. The shown counter is incremented in
                // onAdShowedFullScreenContent instead.
                override fun onAdImpression() {
                    super.onAdImpression()
                    showAction.invoke()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    adPrint("${AdvertisingPosition.Interstitial.desc}被展示,${activity.mTAG}")
                    AppCache.addAdvertisingShownTimes()
                }

                // Both callbacks run on failure so a caller waiting for closeAction is not left
                // hanging.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    adPrint("${AdvertisingPosition.Interstitial.desc}展示失败,${activity.mTAG}")
                    showAction.invoke()
                    closeAction.invoke()
                }
            }
        }.also { it?.show(activity) ?: return }
    }
}

/* go native */
fun showNative(
    activity: BaseActivity,
    container: FrameLayout,
    lastLoadTime: Long,
    showCallback: (Boolean) -> Unit,
) {
    // STARTED is enough here, while interstitials need RESUMED. An early return here skips
    // showCallback.
    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
    if (!AppCache.isInstallReferrer) {
        if (advertisingVisibleConfiguration.indexOfFirst { it == activity.mTAG } == -1) {
            showCallback.invoke(false)
            return
        }
    }
    // The container is made visible before the ad checks, so it stays visible even when
    // showCallback(false) follows.
    container.run {
        if (visibility != View.VISIBLE) visibility = View.VISIBLE
    }
    AdvertisingPosition.Native.also { ad ->
        val advertising = ad.advertising
        if (advertising.isNullOrExpired()
            || advertising?.nativeAd == null
        ) {
            adPrint("未获取到${ad.desc}数据，取消本次展示,${activity.mTAG}")
            showCallback.invoke(false)
            return
        }
        if (!AppCache.canLoadAdvertising()) {
            adPrint("广告展示超限，取消本次展示，${ad.desc},${activity.mTAG}")
            showCallback.invoke(false)
            return
        }
        val time = System.currentTimeMillis()
        // For example, a lastLoadTime 5000 ms ago gives 5000 < 10500 and the call is rejected. One
        // 11000 ms ago passes.
        if (time - lastLoadTime < 10500L) {
            adPrint("当前间隔时间为${time - lastLoadTime},取消本次展示")
            showCallback.invoke(false)
            return
        }
        ad.advertising = null
        // The non-null assertion holds because this same local's nativeAd was checked non-null
        // above.
        val nativeAd = advertising?.nativeAd!!
        // Result and failure screens get the small layout with no large image. All other screens
        // get the large layout.
        if (activity is TranslateResultActivity || activity is TranslateFailureActivity) {
            val adView = (activity.layoutInflater
                .inflate(R.layout.include_small_size_native_ad_layout, null) as NativeAdView).apply {
                headlineView = findViewById<View>(R.id.tv_headline)
                iconView = findViewById<View>(R.id.iv_icon)
                bodyView = findViewById<View>(R.id.tv_body)
                storeView = findViewById<View>(R.id.tv_store_btn)
            }
            (adView.headlineView as? TextView)?.text = nativeAd.headline
            (adView.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            (adView.bodyView as? TextView)?.text = nativeAd.body
            // setNativeAd runs after the asset views are filled and registered, which ties the ad
            // to this view.
            adView.setNativeAd(nativeAd)
            container.run {
                // The earlier ad is destroyed and cleared, keeping exactly one ad view in the container.
                (getChildAt(0) as? NativeAdView)?.destroy()
                removeAllViews()
                addView(adView)
            }
        } else {
            val adView = (activity.layoutInflater
                .inflate(R.layout.include_large_size_native_ad_layout, null) as NativeAdView).apply {
                headlineView = findViewById<View>(R.id.tv_headline)
                iconView = findViewById<View>(R.id.iv_icon)
                bodyView = findViewById<View>(R.id.tv_body)
                storeView = findViewById<View>(R.id.tv_store_btn)
                // The large image takes the ad's first image. An empty or null image list leaves
                // the drawable null.
                imageView = findViewById<View>(R.id.iv_large)
            }
            (adView.headlineView as? TextView)?.text = nativeAd.headline
            (adView.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            (adView.bodyView as? TextView)?.text = nativeAd.body
            (adView.imageView as? ImageView)?.setImageDrawable(
                nativeAd.images.takeIf { !it.isNullOrEmpty() }?.get(0)?.drawable
            )
            adView.setNativeAd(nativeAd)
            container.run {
                (getChildAt(0) as? NativeAdView)?.destroy()
                removeAllViews()
                addView(adView)
            }
        }
        // The native ad counts as shown as soon as it is attached; there is no SDK impression
        // callback on this path.
        AppCache.addAdvertisingShownTimes()
        showCallback.invoke(true)
    }
}
