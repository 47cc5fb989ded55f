package com.example.translator.grass

import android.widget.FrameLayout
import android.widget.ProgressBar
import com.example.translator.grass.activity.MainActivity
import com.example.translator.grass.activity.SplashActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The app's start, as a person sees it: the splash fills its bar while the ads load, shows the
 * interstitial, then the main screen with its three cards. Run alone, it prints each screen:
 * mvn -B test -Dtest=StartTest
 */
class StartTest : AppTest() {

    @Test
    fun splashLoadsAdsThenOpensMainScreen() {
        val splash = launch(SplashActivity::class.java)
        printScreen(splash)
        val bar = splash.findViewById<ProgressBar>(R.id.pb_loading)
        waitUntil { bar.progress >= 60 }
        printScreen(splash)
        // the interstitial is shown (and counted) before the splash moves on
        waitUntil { splash.isFinishing }
        assertEquals(1, appCachePreferences().getInt("shown_times", 0))

        val main = openNext()
        printScreen(main)
        assertTrue(main is MainActivity)
        assertTrue(splash.isFinishing)
        assertEquals(100, bar.progress)
        assertEquals(listOf("Text", "OCR", "VPN"),
            visibleTexts(main).filter { it in listOf("Text", "OCR", "VPN") })
        assertEquals(1, FirebaseAnalytics.events.count { it.first == "boardGo" })

        val ad = main.findViewById<FrameLayout>(R.id.fl_ad_container)
        waitUntil { ad.childCount > 0 }
        assertTrue(ad.getChildAt(0) is NativeAdView)
        printScreen(main)
    }

    @Test
    fun splashStoppedAndStartedAgainRunsItsSequenceOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().postCreate(null)
        val started = System.currentTimeMillis()
        splash.resume()
        // stopped and back within the first sequence's 2 s ad wait
        waitUntil { System.currentTimeMillis() - started > 1_000 }
        splash.pause().stop().start().resume()
        waitUntil { splash.get().isFinishing }
        val finished = System.currentTimeMillis()
        waitUntil { System.currentTimeMillis() - finished > 3_000 }

        assertEquals(1, appCachePreferences().getInt("shown_times", 0))
        assertEquals(1, generateSequence { nextStarted() }.count { it.component!!.className == MainActivity::class.java.name })
    }
}
