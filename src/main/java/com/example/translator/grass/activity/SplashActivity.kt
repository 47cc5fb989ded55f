/*
 * Shows a splash screen whose progress bar animates while native and interstitial ads load, then
 * shows the interstitial and moves on to MainActivity. onCreate starts a background language-pack
 * download and logs a one-time first-open event. onStart logs a hot-start or cold-start event and
 * launches the loading sequence into loadingJob, and onStop cancels both that job and the
 * animator. The current animator is kept in loadingAnimator so each new animation, and onStop, can
 * stop the previous one first.
 */
package com.example.translator.grass.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.example.translator.grass.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showInterstitial
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.utils.mTAG
import com.example.translator.grass.utils.downloadSystemLanguageAndEnglishPack
import com.example.translator.grass.utils.eventPrint
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SplashActivity : BaseActivity() {

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.grass.despig.vip.app.R.layout.activity_splash)
        GlobalScope.launch {
            downloadSystemLanguageAndEnglishPack()
        }

        fun logFirstOpen() {
            firebaseAnalytics.logEvent("boardGo", bundleOf())
            eventPrint("boardGo 由于系统自动打点的 FirstOpen")
        }
        AppCache.apply {
            // The flag reads false only until it is first stored, so the first-open event is
            // logged once per install and later launches skip it.
            if (getBoolean("first_open", false).not()) {
                logFirstOpen()
                put("first_open", true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A start counts as hot when isBackground is set or a MainActivity is still alive;
        // otherwise it is logged as cold.
        if (isBackground || ActivityLifecycleHelper.contains(MainActivity::class.java)) {
            firebaseAnalytics.logEvent("boardHo", bundleOf())
            eventPrint("boardHo 热启动")
        } else {
            firebaseAnalytics.logEvent("boardCo", bundleOf())
            eventPrint("boardCo 冷启动")
        }

        // Runs again on every onStart, restarting the whole sequence; onStop cancels the running
        // one. With a max of 100, the bar fills to 60.
        loadingJob = lifecycleScope.launchWhenResumed {
            // Fill the bar to 60% while ads load, waiting at most 17 seconds
            startLoadingAnimation(
                0,
                (findViewById<ProgressBar>(R.id.pb_loading).max * .6f).toInt(),
                2_000
            )

            // The block ends only when its children finish: at least 2 seconds because of the
            // delay, and not before the interstitial load joins (the native load is not joined).
            // After 17 seconds the block is cancelled and returns null, and the sequence continues
            // anyway.
            withTimeoutOrNull(17_000) {
                launch { delay(2_000) }
                launch {
                    loadAdvertising(this@SplashActivity.mTAG, AdvertisingPosition.Native)
                    loadAdvertising(this@SplashActivity.mTAG, AdvertisingPosition.Interstitial)?.join()
                }
            }

            // Runs the bar from its current value, about 60 of 100, to max over 1 second. The
            // interstitial is requested only when this animation ends normally.
            findViewById<ProgressBar>(R.id.pb_loading).apply {
                startLoadingAnimation(progress, max, 1_000) {
                    // Passes a lambda that reloads the interstitial and one that leaves through
                    // finishOrGotoNextActivity.
                    showInterstitial(
                        this@SplashActivity,
                        { loadAdvertising(this@SplashActivity.mTAG, AdvertisingPosition.Interstitial) },
                        { finishOrGotoNextActivity() }
                    )
                }
            }
        }
    }

    /**
     * Left empty so the back button cannot close the splash screen.
     */
    override fun onBackPressed() {}

    /**
     * Does nothing while the app is in the background. Otherwise it starts MainActivity only if
     * none exists, so a hot start does not stack a second one, and then closes the splash.
     */
    internal fun finishOrGotoNextActivity() {
        if (AppCache.isBackground.not()) {
            if (ActivityLifecycleHelper.contains(MainActivity::class.java).not()) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        stopLoadingAnimation()
        // Cancelling here stops the ad waits and delays; the next onStart starts the sequence
        // again from zero.
        loadingJob?.cancel()
    }

    private var loadingJob: Job? = null
    private var loadingAnimator: ObjectAnimator? = null
    private fun startLoadingAnimation(
        from: Int,
        to: Int,
        duration: Long = 2_000,
        onEnd: (Animator) -> Unit = {}
    ) {
        // Clears any earlier animator first so that two animators never drive the bar at the same
        // time.
        stopLoadingAnimation()
        loadingAnimator = ObjectAnimator.ofInt(
            findViewById<ProgressBar>(R.id.pb_loading),
            "progress",
            from, to
        ).apply {
            this.duration = duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = onEnd(animation)
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun stopLoadingAnimation() {
        loadingAnimator?.run {
            // Listeners are removed before cancel, because cancel also triggers onAnimationEnd,
            // which would otherwise run onEnd and show the interstitial after a stop.
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
            loadingAnimator = null
        }
    }

}
