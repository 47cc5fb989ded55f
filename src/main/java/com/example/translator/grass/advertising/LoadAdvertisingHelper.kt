/*
 * Loads an ad for a position by trying each configured ad unit in order until one succeeds, then
 * stores the result on the position's enum constant. loadAdvertising stops early when an unexpired
 * ad is cached, when a job is still active, when AppCache limits loading, or when no unit IDs are
 * configured. Otherwise it launches a coroutine in mainScope that suspends on loadInterstitialAd
 * or loadNativeAd. Each of these turns a Mobile Ads SDK callback into an Advertising result, and a
 * failure resumes with success false rather than throwing.
 */
package com.example.translator.grass.advertising

import com.example.translator.grass.app.globalApp
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.configuration.getAdvertisingConfiguration
import com.example.translator.grass.entity.Advertising
import com.example.translator.grass.entity.AdvertisingConfiguration
import com.example.translator.grass.entity.AdvertisingConfigurationItem
import com.example.translator.grass.entity.isNullOrExpired
import com.example.translator.grass.utils.adPrint
import com.example.translator.grass.utils.mainScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import kotlin.coroutines.resume

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 加载广告
 *
 * 遍历加载时,如果加载成功,就跳出循环,不再执行后续ID的加载
 *
 * 尝试为每个广告位置加载配置中的广告位ID
 *
 * @param pageName 记录发起广告请求的页面
 * @param position 广告位置
 */
fun loadAdvertising(pageName: String, position: AdvertisingPosition): Job? {
    adPrint("准备开始开始加载${position.desc},当前页面${pageName}")
    val localAdvertising = position.advertising
    // 当缓存中存在广告数据(未过期)时,取消本次加载
    if (!localAdvertising.isNullOrExpired()) {
        adPrint("缓存中存在广告数据,取消本次加载${position.desc},当前页面${pageName}")
        return null
    }

    // 存在进行中的任务时,直接返回该Job
    position.job?.let {
        if (it.isActive) {
            adPrint("广告加载中，取消本次广告加载${position.desc},当前页面${pageName}")
            return position.job
        }
    }

    val adConfiguration = getAdvertisingConfiguration()
    // 加载广告的条件受限,取消本次广告加载
    if (!AppCache.canLoadAdvertising(adConfiguration)) {
        adPrint("加载广告受限,取消本次广告加载,${position.desc},当前页面${pageName}")
        return null
    }

    val items = getAdvertisingConfigurationItems(position, adConfiguration)
    // 未获取到加载广告的配置,取消本次广告加载
    if (items.isNullOrEmpty()) {
        adPrint("未获取到加载广告的配置,取消本次广告加载,${position.desc},当前页面${pageName}")
        return null
    }

    val job = mainScope.launch {
        for (item in items) {
            // Any position other than Interstitial goes through the native loader.
            val ad = when (position) {
                AdvertisingPosition.Interstitial -> {
                    loadInterstitialAd(item.adUnitId, pageName)
                }

                else -> {
                    loadNativeAd(item.adUnitId, pageName)
                }
            }
            // 加载成功，更新 position.advertising，并跳出循环
            if (ad.isSuccess) {
                position.advertising = ad
                break
            }
        }
    }
    // 记录上一次任务
    position.job = job
    return job
}

fun getAdvertisingConfigurationItems(
    position: AdvertisingPosition,
    adConfiguration: AdvertisingConfiguration?
): List<AdvertisingConfigurationItem>? {
    // Every non-Interstitial position reads the nativeAd list.
    return if (position == AdvertisingPosition.Interstitial) {
        adConfiguration?.interstitialAd
    } else {
        adConfiguration?.nativeAd
    }
}

/**
 * 加载插屏广告
 */
suspend fun loadInterstitialAd(adUnitId: String, pageName: String): Advertising =
    suspendCancellableCoroutine { continuation ->
        InterstitialAd.load(
            globalApp,
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    adPrint("${AdvertisingPosition.Interstitial.desc}加载失败,${pageName},${error.code},${error.message}")
                    // Resuming with an unsuccessful Advertising instead of an exception lets the
                    // caller's loop move on to the next unit ID.
                    continuation.resume(Advertising(null, null, false))
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    adPrint("${AdvertisingPosition.Interstitial.desc}加载成功,${pageName}")
                    continuation.resume(Advertising(ad, null, true))
                }
            })
    }

/**
 * 加载原生广告
 */
suspend fun loadNativeAd(adUnitId: String, pageName: String): Advertising =
    suspendCancellableCoroutine { continuation ->
        val adLoader = AdLoader.Builder(globalApp, adUnitId)
            .withAdListener(object : AdListener() {
                // This listener stays attached to the loaded native ad, so each later click is
                // counted in AppCache.
                override fun onAdClicked() {
                    super.onAdClicked()
                    adPrint("${AdvertisingPosition.Native.desc}被点击了,$pageName")
                    AppCache.addAdvertisingClickedTimes()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    adPrint("${AdvertisingPosition.Native.desc}加载失败,${pageName},${error.code},${error.message}")
                    continuation.resume(Advertising(null, null, false))
                }
            })
            .forNativeAd { ad: NativeAd ->
                adPrint("${AdvertisingPosition.Native.desc}加载成功,$pageName")
                // The native ad goes in the second slot of Advertising, while an interstitial goes
                // in the first.
                continuation.resume(Advertising(null, ad, true))
            }
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
