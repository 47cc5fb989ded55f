/*
 * Shows the outcome of a VPN connect or disconnect: the chosen server's country and city, plus a
 * green "Successful Connection" or red "Disconnected" label chosen from VPNManager.isConnected()
 * at creation, with each case logging its own analytics event. From here the user can open the
 * text or OCR translation screens, and whatever they return, the main screen is opened next. On
 * each resume a native ad is loaded and then shown, using a cool-down timestamp that all instances
 * of this screen share through the companion object.
 */
package com.example.translator.grass.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.example.translator.grass.vpn.VPNManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class VPNConnectionResultActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Both translation screens use this same code, and onActivityResult never checks it.
         */
        private const val GOTO_OTHER_TRANS = 1 //Request code for the translation screens

        /**
         * Shared by every instance; it starts at 0 and changes only after an ad has been
         * displayed.
         */
        private var shownTime = 0L //Record native advertisements shown time, cool down time management
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.grass.despig.vip.app.R.layout.activity_vpn_connection_result)
        addStatusBarHeightToTitleBar(
            findViewById(R.id.title_bar)
        )
        findViewById<TextView>(R.id.tv_title).text = "Result"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this@VPNConnectionResultActivity)
        findViewById<ConstraintLayout>(R.id.cl_text_container).setOnClickListener(this@VPNConnectionResultActivity)
        findViewById<ConstraintLayout>(R.id.cl_ocr_container).setOnClickListener(this@VPNConnectionResultActivity)
        // A server with country Japan and city Tokyo shows "Japan - Tokyo"; with no server
        // selected the label is empty.
        findViewById<TextView>(R.id.tv_server_name).text = VPNManager.server?.run {
            "$country - $city"
        } ?: ""
        // Read once in onCreate, so the label does not follow later connection changes while the
        // screen stays open.
        if (VPNManager.isConnected()) {
            findViewById<TextView>(R.id.tv_connection_state).setTextColor(Color.parseColor("#FF20A95B"))
            findViewById<TextView>(R.id.tv_connection_state).text = "Successful Connection"

            Firebase.analytics
                .logEvent("VvR1", bundleOf())
            eventPrint("VvR1 连接VPN成功，展示连接成功结果页")
        } else {
            findViewById<TextView>(R.id.tv_connection_state).setTextColor(Color.parseColor("#FFF44242"))
            findViewById<TextView>(R.id.tv_connection_state).text = "Disconnected"

            Firebase.analytics
                .logEvent("VvR2", bundleOf())
            eventPrint("VvR2 展示断开连接成功结果页")
        }
    }

    override fun onResume() {
        super.onResume()
        // With the flag set and no splash screen in the stack, this resume loads nothing and the
        // flag stays set for the next check.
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
            // ?.join() suspends until the load job finishes when one is returned, so showNative
            // sees the newly loaded ad; a null return skips the wait.
            loadAdvertising(this@VPNConnectionResultActivity.mTAG,
                AdvertisingPosition.Native
            )?.join()
            showNative(
                this@VPNConnectionResultActivity.self,
                findViewById<FrameLayout>(R.id.fl_ad_container),
                shownTime
            ) {
                // A failed display leaves shownTime as it was, so the cool-down is not restarted.
                if (it) { //Automatically re-pull after successful display
                    loadAdvertising(
                        this@VPNConnectionResultActivity.mTAG,
                        AdvertisingPosition.Native
                    )
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * view is nullable, and the safe calls make a null view match no branch, so nothing happens.
     */
    override fun onClick(view: View?) {
        if (view?.id == com.grass.despig.vip.app.R.id.iv_back) {
            onBackPressed()
        } else if (view?.id == com.grass.despig.vip.app.R.id.cl_text_container) {
            Firebase.analytics
                .logEvent("VvR_t", bundleOf())
            eventPrint("VvR_t 在结果页中，点击文本翻译按钮")
            // Started for a result so that coming back from that screen lands in onActivityResult.
            startActivityForResult(
                Intent(self, TextTranslateActivity::class.java),
                GOTO_OTHER_TRANS
            )
        } else if (view?.id == com.grass.despig.vip.app.R.id.cl_ocr_container) {
            Firebase.analytics
                .logEvent("VvR_o", bundleOf())
            eventPrint("VvR_o 在结果页中，点击ocr翻译按钮")
            startActivityForResult(
                Intent(self, OCRActivity::class.java),
                GOTO_OTHER_TRANS
            )
        }
    }

    /**
     * Request code and result code are ignored as well, so even a cancelled return opens the main
     * screen; this activity is not finished here and stays beneath it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When returning from other Activity, jump directly to the homepage without checking the returned data
        startActivity(
            Intent(self, MainActivity::class.java)
        )
    }
}
