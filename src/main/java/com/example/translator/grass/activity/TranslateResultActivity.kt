/*
 * Shows a text translation result: the source and target languages and texts come in as intent
 * extras and are written into the views once the screen is resumed, while a native ad is loaded
 * and shown in the ad container on each resume. Opening the screen logs one analytics event, and
 * the back icon only performs a back press. The ad flow keeps shownTime in the companion, so the
 * cool-down passed to showNative carries over between visits within the same process.
 */
package com.example.translator.grass.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.example.translator.grass.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.mTAG
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class TranslateResultActivity : BaseActivity(), View.OnClickListener {
    companion object {

        /**
         * Held in the companion, so it outlives any one instance; it starts at 0 and is set only
         * after a successful display.
         */
        private var shownTime = 0L //Record native advertisements shown time, cool down time management
    }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.grass.despig.vip.app.R.layout.activity_translate_result)
        addStatusBarHeightToTitleBar(
            findViewById(R.id.title_bar)
        )
        findViewById<TextView>(R.id.tv_title).text = "Translate Results"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this@TranslateResultActivity)
        // This is scheduled rather than run at once, so the text is filled in only when the
        // activity reaches the resumed state.
        setViewDataWhenOnResume()

       Firebase.analytics
           .logEvent("texR", bundleOf())
       eventPrint("texR 文本翻译结果页")
    }

    private fun setViewDataWhenOnResume() {
        lifecycleScope.launchWhenResumed {
            // A missing extra yields null, and the view then shows no text.
            findViewById<TextView>(R.id.tv_src_language).text = intent.getStringExtra("src")
            findViewById<TextView>(R.id.tv_src_text).text = intent.getStringExtra("src_text")
            findViewById<TextView>(R.id.tv_dest_language).text = intent.getStringExtra("dest")
            findViewById<TextView>(R.id.tv_dest_text).text = intent.getStringExtra("dest_text")
        }
    }

    override fun onResume() {
       super.onResume()
        // If the flag is set and the splash screen is not in the stack, nothing loads on this
        // resume and the flag stays set, so the check repeats on the next resume.
        if (isBackground) {
            //Back from the background: only load the ad once the splash screen is in the stack
            if (ActivityLifecycleHelper.contains(SplashActivity::class.java)) {
                isBackground = false
                loadNativeAdDataAndShowWhenResume()
            }
        } else {
            loadNativeAdDataAndShowWhenResume()
        }
    }

    private fun loadNativeAdDataAndShowWhenResume() {
        lifecycleScope.launchWhenResumed {
            // Nothing waits on this load, so showNative runs straight after it with whatever ad is
            // ready at that moment.
            loadAdvertising(this@TranslateResultActivity.mTAG, AdvertisingPosition.Native)
            showNative(
                this@TranslateResultActivity.self,
                findViewById<FrameLayout>(R.id.fl_ad_container),
                shownTime
            ) {
                // Only a successful display restarts the cool-down by stamping the current time; a
                // failed one leaves shownTime unchanged.
                if (it) { //Display is successful and automatically re-pull
                    loadAdvertising(
                        this@TranslateResultActivity.mTAG,
                        AdvertisingPosition.Native
                    )
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == com.grass.despig.vip.app.R.id.iv_back) {
            onBackPressed()
        }
    }
}
