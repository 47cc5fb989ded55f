package com.example.translator.grass

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.utils.mainScope
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.File
import java.util.Base64
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests. Robolectric makes a new MyApp for each test, but objects such as
 * AppCache, the ad positions and the screens' companions live on in the JVM: they are reset here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    private val remoteConfigFile: File = File.createTempFile("remote-config", ".properties").apply { delete() }

    @Before
    fun resetState() {
        // the project's remote-config.properties: the VPN server list points at this machine
        System.clearProperty("remote.config")
        Firebase.remoteConfig.fetchAndActivate()
        ActivityLifecycleHelper.activityStack.clear()
        ActivityLifecycleHelper::class.java.getDeclaredField("startedCount").apply { isAccessible = true }
            .setInt(ActivityLifecycleHelper, 0)
        AdvertisingPosition.values().forEach {
            it.job?.cancel()
            it.job = null
            it.advertising = null
        }
        appCachePreferences().edit().clear().commit()
        AppCache.isBackground = false
        AppCache.isInstallReferrer = false
        AppCache.isUpgrade = false
        listOf("MainActivity", "TextActivity", "LanguageActivity", "VPNActivity", "OCRActivity",
            "TranslateResultActivity", "TranslateFailureActivity", "VPNConnectionResultActivity").forEach {
            val cls = Class.forName("com.example.translator.grass.activity.$it")
            cls.getDeclaredField("shownTime").apply { isAccessible = true }.setLong(null, 0L)
        }
        Class.forName("com.example.translator.grass.activity.MainActivity").getDeclaredField("hasShownVPNPrompt")
            .apply { isAccessible = true }.setBoolean(null, false)
        MobileAds.resetForTest()
        FirebaseAnalytics.clearEvents()
    }

    @After
    fun clearRemoteConfig() {
        remoteConfigFile.delete()
        System.clearProperty("remote.config")
    }

    fun appCachePreferences() = AppCache::class.java.getDeclaredField("sharedPreferences")
        .apply { isAccessible = true }.get(AppCache) as SharedPreferences

    /** Writes Remote Config's local settings file and activates it, as a fetch would; values are Base64'd. */
    fun remoteConfig(vararg values: Pair<String, String>) {
        remoteConfigFile.writeText(values.joinToString("\n") {
            "${it.first}=" + Base64.getEncoder().encodeToString(it.second.toByteArray())
        })
        System.setProperty("remote.config", remoteConfigFile.path)
        Firebase.remoteConfig.fetchAndActivate()
    }

    /** Steps the main looper in step with real time until [done] holds. */
    fun waitUntil(timeoutMs: Long = 30_000, stepMs: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(stepMs)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        }
    }

    /** Runs [block] on the app's main scope, stepping the looper until it returns. */
    fun <T> onMain(timeoutMs: Long = 30_000, block: suspend () -> T): T {
        var result: Result<T>? = null
        mainScope.launch { result = runCatching { block() } }
        waitUntil(timeoutMs) { result != null }
        return result!!.getOrThrow()
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Waits for the next screen that the app starts and opens it, as the system would. */
    fun openNext(timeoutMs: Long = 30_000): Activity {
        waitUntil(timeoutMs) { nextStarted().also { opened = it } != null }
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(opened!!.component!!.className) as Class<Activity>, opened)
    }

    /** The intent of the screen that [openNext] opened last. */
    var opened: Intent? = null

    /** The texts of the visible TextViews on the screen, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }

    fun printScreen(activity: Activity) = println("[${activity.javaClass.simpleName}] ${visibleTexts(activity)}")
}
