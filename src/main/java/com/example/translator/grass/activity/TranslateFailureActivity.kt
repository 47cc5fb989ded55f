/*
 * Shows a translation-failure screen whose title and offered alternative depend on the "type"
 * extra, with Text used when the extra is absent. A Text failure shows the OCR option and hides
 * the text option, an OCR failure does the reverse, and the VPN option gets a listener either way.
 * Try again finishes with RESULT_OK, while each alternative opens its screen for result. Any
 * result returned here starts MainActivity.
 */
package com.example.translator.grass.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.grass.despig.vip.app.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.mTAG

class TranslateFailureActivity : BaseActivity(), View.OnClickListener {
    /**
     * TYPE, TEXT and OCR are public for callers building the intent; shownTime is private to this
     * activity and shared by all its instances.
     */
    companion object {
        private var shownTime = 0L

        const val TYPE = "type"
        const val TEXT = "Text"
        const val OCR = "OCR"

        /**
         * The same request code is used for all three alternative screens, and onActivityResult
         * never reads it.
         */
        private const val GOTO_OTHER_TRANS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_failure)

        val titleBar = findViewById<View>(R.id.title_bar)
        addStatusBarHeightToTitleBar(titleBar)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_try_again_btn).setOnClickListener(this)

        setViewDataAndListeners()
    }

    private fun setViewDataAndListeners() {
        lifecycleScope.launchWhenResumed {
            // A missing extra counts as Text; any other string, say "Voice", matches neither
            // branch, leaving both containers as the layout sets them while "Voice" still becomes
            // the title.
            when (intent.getStringExtra(TYPE) ?: TEXT) {
                TEXT -> {
                    findViewById<ConstraintLayout>(R.id.cl_text_container).visibility = View.INVISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_ocr_container).visibility = View.VISIBLE
                }
                OCR -> {
                    findViewById<ConstraintLayout>(R.id.cl_text_container).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_ocr_container).visibility = View.INVISIBLE
                }
            }
            findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(TYPE) ?: TEXT

            // These listeners are attached inside the coroutine, so the containers respond only
            // after the activity has first reached RESUMED.
            findViewById<ConstraintLayout>(R.id.cl_text_container).setOnClickListener(this@TranslateFailureActivity)
            findViewById<ConstraintLayout>(R.id.cl_ocr_container).setOnClickListener(this@TranslateFailureActivity)
            findViewById<ConstraintLayout>(R.id.cl_vpn_container).setOnClickListener(this@TranslateFailureActivity)
        }
    }

    override fun onResume() {
        super.onResume()

        // A backgrounded resume reloads the ad only when SplashActivity is tracked by
        // ActivityLifecycleHelper, clearing isBackground then.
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
        lifecycleScope.launchWhenResumed {
            loadAdvertising(mTAG, AdvertisingPosition.Native)
            // A true callback requests a fresh ad and records the current time in shownTime for
            // the next call.
            showNative(self, findViewById(R.id.fl_ad_container), shownTime) {
                // reload
                if (it) {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_try_again_btn -> {
                // RESULT_OK goes back to the caller only if it started this screen for result.
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.cl_text_container -> {
                startActivityForResult(Intent(self, TextTranslateActivity::class.java), GOTO_OTHER_TRANS)
            }
            R.id.cl_ocr_container -> {
                startActivityForResult(Intent(self, OCRActivity::class.java), GOTO_OTHER_TRANS)
            }
            R.id.cl_vpn_container -> {
                val intent = Intent(self, VPNActivity::class.java)
                // Only the VPN screen gets the "auto" extra, set to true.
                intent.putExtra("auto", true)
                startActivityForResult(intent, GOTO_OTHER_TRANS)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // MainActivity starts on every returning result, whatever the request or result code, and
        // this activity does not finish itself here.
        startActivity(Intent(self, MainActivity::class.java))
    }
}
