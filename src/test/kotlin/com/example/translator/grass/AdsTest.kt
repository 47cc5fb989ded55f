/*
 * Tests of the ad layer: native ads loading through the ordered unit ids of a remote
 * configuration, the fifty-minute expiry of a loaded ad, the daily show and click caps kept in
 * AppCache, and the rules for whether showNative puts an ad on a screen. Each test sets its
 * configuration through AppTest's remoteConfig and steers MobileAds through its test hooks, which
 * control fill and record the requested unit ids. It then checks the ad cached on
 * AdvertisingPosition.
 */
package com.example.translator.grass

import android.view.View
import android.widget.FrameLayout
import com.example.translator.grass.activity.TextActivity
import com.example.translator.grass.activity.TranslateResultActivity
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.entity.Advertising
import com.example.translator.grass.entity.AdvertisingConfiguration
import com.example.translator.grass.entity.isNullOrExpired
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AdsTest : AppTest() {

    /**
     * Builds the advertising JSON with sMax and cMax as the daily show and click caps, one
     * interstitial unit, and one native entry per id, all at priority 1, in the order given. For
     * example, configuration(30, 5, "native-1", "native-2") gives a nativeAd array of two entries.
     */
    private fun configuration(sMax: Int, cMax: Int, vararg nativeIds: String) = """{"sMax":$sMax,"cMax":$cMax,
        "interstitialAd":[{"priority":1,"adUnitId":"interstitial-1","type":"interstitialAd","platform":"Admob"}],
        "nativeAd":[${nativeIds.joinToString(",") { """{"priority":1,"adUnitId":"$it","type":"nativeAd","platform":"Admob"}""" }}]}"""

    @Test
    fun unitIdsAreTriedInOrderUntilOneLoadsOneLoadAtATime() {
        remoteConfig("advertising" to configuration(30, 5, "native-1", "native-2"))
        MobileAds.setNoFillForTest(true)
        val job = loadAdvertising("test", AdvertisingPosition.Native)
        // While the first load is still running, a second call for the same position returns the
        // same job rather than starting another.
        assertSame(job, loadAdvertising("test", AdvertisingPosition.Native))
        waitUntil { job!!.isCompleted }
        // With no fill, each native id was requested once, in configuration order, and no ad was
        // cached.
        assertEquals(listOf("native-1", "native-2"), MobileAds.requestedAdUnitIds)
        assertNull(AdvertisingPosition.Native.advertising)

        // Turns fill back on and clears the request list, so only the first id should be asked
        // for.
        MobileAds.resetForTest()
        val loaded = loadAdvertising("test", AdvertisingPosition.Native)
        waitUntil { loaded!!.isCompleted }
        assertEquals(listOf("native-1"), MobileAds.requestedAdUnitIds)
        assertNotNull(AdvertisingPosition.Native.advertising?.nativeAd)
        // a cached ad that has not expired is not loaded again
        assertNull(loadAdvertising("test", AdvertisingPosition.Native))
    }

    @Test
    fun adsExpireAfterFiftyMinutes() {
        assertTrue((null as Advertising?).isNullOrExpired())
        assertFalse(Advertising().isNullOrExpired())
        // Expiry falls between 49 and 50 minutes after loadTime: moving loadTime back 49 minutes
        // still counts as fresh, and 50 minutes counts as expired.
        assertFalse(Advertising().apply { loadTime -= 49 * 60_000 }.isNullOrExpired())
        assertTrue(Advertising().apply { loadTime -= 50 * 60_000 }.isNullOrExpired())
    }

    @Test
    fun dailyShowAndClickLimitsResetOnANewDate() {
        // sMax = 2 allows two shows a day, so the check refuses after the second
        // addAdvertisingShownTimes. cMax = 1 allows a single click.
        val conf = AdvertisingConfiguration().apply { sMax = 2; cMax = 1 }
        assertTrue(AppCache.canLoadAdvertising(conf))
        AppCache.addAdvertisingShownTimes()
        assertTrue(AppCache.canLoadAdvertising(conf))
        AppCache.addAdvertisingShownTimes()
        assertFalse(AppCache.canLoadAdvertising(conf))

        // An older date under current_date makes the next check treat today as a new day, so the
        // show count starts over. A single click then reaches cMax.
        AppCache.put("current_date", "2000-01-01")
        assertTrue(AppCache.canLoadAdvertising(conf))
        AppCache.addAdvertisingClickedTimes()
        assertFalse(AppCache.canLoadAdvertising(conf))
    }

    @Test
    fun nativeAdsShowOnlyOnListedScreensOrForReferrerUsersUnderTheDailyLimit() {
        // sMax = 1, and the visible-controller list names only TranslateResultActivity, so
        // TextActivity is not a listed screen.
        remoteConfig("advertising" to configuration(1, 5, "native-1"),
            "advertising_visible_controller" to """["TranslateResultActivity"]""")
        val text = launch(TextActivity::class.java)
        waitUntil { AdvertisingPosition.Native.advertising != null }
        val results = mutableListOf<Boolean>()
        val show = { showNative(text, text.findViewById(R.id.fl_ad_container), 0) { results.add(it) } }
        show()
        AppCache.isInstallReferrer = true
        AppCache.addAdvertisingShownTimes()
        show()
        AppCache.put("current_date", "2000-01-01")
        show()
        // The first call fails because TextActivity is not listed and the user has no referrer.
        // The second fails because, although the user now has a referrer, one show already reaches
        // sMax. The third succeeds because the new date resets the count.
        assertEquals(listOf(false, false, true), results)
        assertTrue(text.findViewById<FrameLayout>(R.id.fl_ad_container).getChildAt(0) is NativeAdView)
    }

    @Test
    fun resultScreenShowsTheSmallNativeLayout() {
        remoteConfig("advertising_visible_controller" to """["TranslateResultActivity"]""")
        // the screen shows the ad that an earlier screen loaded
        loadAdvertising("test", AdvertisingPosition.Native)
        waitUntil { AdvertisingPosition.Native.advertising != null }
        val result = launch(TranslateResultActivity::class.java)
        val container = result.findViewById<FrameLayout>(R.id.fl_ad_container)
        waitUntil { container.childCount > 0 }
        val ad = container.getChildAt(0) as NativeAdView
        assertEquals(View.VISIBLE, container.visibility)
        assertNotNull(ad.nativeAd)
        // The ad view has no iv_large child, which marks the small native layout.
        assertNull(ad.findViewById<View>(R.id.iv_large))
    }
}
