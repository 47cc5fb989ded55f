/*
 * Shows the text-translation entry screen: a title bar, source and target language labels, a
 * native ad slot and a guide overlay shown only until it is dismissed once. Taps on the input
 * area, the language bar or the translate button all end in the translate-button branch of
 * onClick, which opens TextTranslateActivity with a shared-element transition. Tapping the guide
 * prompt stores "text_translate_guide" in AppCache, and setGuideView reads that flag on every
 * creation. Resumes that pass the isBackground check re-read the language labels and reload the
 * native ad.
 */
package com.example.translator.grass.activity

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.grass.despig.vip.app.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.getLanguageByKey
import com.example.translator.grass.utils.mTAG
import com.example.translator.grass.utils.isBackToMain
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class TextActivity : BaseActivity(), View.OnClickListener {
    /**
     * shownTime sits in the companion, so every TextActivity instance shares one value; it starts
     * at 0 and is reset to the current time whenever showNative's callback reports true.
     */
    companion object {
        // key : text_translate_guide

        private var shownTime = 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_text)

        val titleBar = findViewById<View>(R.id.title_bar)
        addStatusBarHeightToTitleBar(titleBar)

        findViewById<TextView>(R.id.tv_title).text = "Translate Text"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<View>(R.id.view_bottom_background).setOnClickListener(this)
        findViewById<View>(R.id.view_choose_language_background).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_translate_btn).setOnClickListener(this)

        // A click listener makes the overlay clickable, so it takes taps aimed at the views
        // beneath it; onClick has no branch for its id, so those taps do nothing.
        findViewById<View>(R.id.view_mantle).setOnClickListener(this)

        setGuideView()
    }

    /**
     * While the stored flag is false, the overlay and prompt stay visible and take clicks; once it
     * is true, the overlay, prompt and finger hint are all hidden.
     */
    private fun setGuideView() {
        val isGuide = AppCache.getBoolean("text_translate_guide")
        if (!isGuide) {
            findViewById<View>(R.id.view_mantle).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_translate_btn_prompt).setOnClickListener(this)
        } else {
            findViewById<View>(R.id.view_mantle).visibility = View.GONE
            findViewById<TextView>(R.id.tv_translate_btn_prompt).visibility = View.GONE
            findViewById<TextView>(R.id.tv_translate_btn_prompt_finger).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // With isBackground set, the refresh runs and the flag is cleared only if
        // ActivityLifecycleHelper tracks SplashActivity; otherwise this resume skips both the
        // language labels and the ad.
        if (isBackground) {
            if (ActivityLifecycleHelper.contains(SplashActivity::class.java)) {
                isBackground = false
                loadNativeAdDataAndShowWhenResume()
            }
        } else {
            loadNativeAdDataAndShowWhenResume()
        }
    }

    private fun loadNativeAdDataAndShowWhenResume() {
        // launchWhenResumed suspends the block whenever the lifecycle drops below RESUMED, so
        // labels and ad are only touched on a resumed screen.
        lifecycleScope.launchWhenResumed {
            findViewById<TextView>(R.id.tv_src_language).text = getLanguageByKey("text_src_code")
            findViewById<TextView>(R.id.tv_dest_language).text = getLanguageByKey("text_dest_code")

            loadAdvertising(mTAG, AdvertisingPosition.Native)
            // On a true callback the ad is requested again and shownTime is stamped with
            // wall-clock millis, so the next showNative call receives that time instead of the
            // initial 0.
            showNative(self, findViewById(R.id.fl_ad_container), shownTime) {
                // reload
                if (it) {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onBackPressed() {
        // The analytics event and log line fire only when isBackToMain() is true;
        // super.onBackPressed runs either way.
        if (isBackToMain()) {
            Firebase.analytics.logEvent("boardReturn", bundleOf())
            eventPrint("boardReturn 文本翻译返回首页")
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            // The flag is saved before hiding, so later creations skip the guide; onClick is then
            // called directly with the translate button to go straight on to translation.
            R.id.tv_translate_btn_prompt -> {
                AppCache.put("text_translate_guide", true)
                findViewById<View>(R.id.view_mantle).visibility = View.GONE
                findViewById<TextView>(R.id.tv_translate_btn_prompt).visibility = View.GONE
                findViewById<TextView>(R.id.tv_translate_btn_prompt_finger).visibility = View.GONE

                onClick(findViewById<TextView>(R.id.tv_translate_btn))
            }
            // performClick routes through this same listener, so both areas act exactly like the
            // translate button.
            R.id.view_bottom_background, R.id.view_choose_language_background -> {
                findViewById<TextView>(R.id.tv_translate_btn).performClick()
            }
            R.id.tv_translate_btn -> {
                // The seven view and name pairs are bundled into the scene-transition options
                // passed with the intent to TextTranslateActivity.
                startActivity(
                    Intent(this, TextTranslateActivity::class.java),
                    ActivityOptions.makeSceneTransitionAnimation(
                        this,
                        Pair.create<View, String>(findViewById<View>(R.id.view_bottom_background), "view_bottom_background"),
                        Pair.create<View, String>(findViewById<View>(R.id.view_choose_language_background), "view_choose_language_background"),
                        Pair.create<View, String>(findViewById<TextView>(R.id.tv_translate_btn), "tv_translate_btn"),
                        Pair.create<View, String>(findViewById<TextView>(R.id.et_hint), "et_hint"),
                        Pair.create<View, String>(findViewById<TextView>(R.id.tv_src_language), "tv_src_language"),
                        Pair.create<View, String>(findViewById<TextView>(R.id.tv_dest_language), "tv_dest_language"),
                        Pair.create<View, String>(findViewById<ImageView>(R.id.iv_exchange_btn), "iv_exchange_btn"),
                    ).toBundle()
                )
            }
        }
    }
}
