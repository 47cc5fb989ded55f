/*
 * Runs the home screen. Three image tiles open the text translation, OCR and VPN screens, and each
 * tap logs an analytics event. Every resume that passes the checks in onResume logs a board-show
 * event, then loads and shows a native ad in the ad container. A cold resume may first show a
 * server guide dialog. That dialog's callbacks either ask for VPN permission or open VPNActivity
 * with "auto" set, and dismissing it re-enters the ad path. Leaving the screen for good stops the
 * VPN service when its state allows.
 */
package com.example.translator.grass.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.example.translator.grass.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.dialog.ServerGuideDialog
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.mTAG
import com.example.translator.grass.utils.hasAvailableNetwork
import com.example.translator.grass.vpn.VPNManager
import com.github.shadowsocks.Core
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class MainActivity : BaseActivity(), View.OnClickListener {
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }
    private var serverDialog: ServerGuideDialog? = null

    companion object {
        private const val REQUEST_VPN_PERMISSION_CODE = 1

        /**
         * Shared across instances in the process. It is set on every cold pass, so the guide
         * dialog shows at most once per process.
         */
        private var hasShownVPNPrompt = false

        /**
         * Time of the last native ad that showed. It starts at 0 and is passed to showNative on
         * each call.
         */
        private var shownTime = 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.grass.despig.vip.app.R.layout.activity_main)

        findViewById<ImageView>(R.id.iv_text_background).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ocr_background).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_vpn_background).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // When isBackground is set, the ad path runs only if ActivityLifecycleHelper tracks
        // SplashActivity. The flag is then cleared so this branch runs once. In every other case
        // this resume does nothing here.
        if (isBackground) {
            if (ActivityLifecycleHelper.contains(SplashActivity::class.java)) {
                isBackground = false
                loadNativeAdDataAndShowWhenResume()
            }
        } else {
            loadNativeAdDataAndShowWhenResume(isCold = true)
        }
    }

    private fun loadNativeAdDataAndShowWhenResume(isCold: Boolean = false) {
        // Suspends until the activity is resumed, so the dialog and the ad are never handled while
        // the screen is paused.
        lifecycleScope.launchWhenResumed {
            firebaseAnalytics.logEvent("boardShow", bundleOf())
            eventPrint("boardShow 首页展示")

            if (isCold) {
                if (isNeedToConnectVPN()) {
                    serverDialog = ServerGuideDialog().apply {
                        onDismiss = this@MainActivity::onDismiss
                        onOK = this@MainActivity::onOK
                        this.show(supportFragmentManager, "server_guide")
                    }
                    hasShownVPNPrompt = true
                    return@launchWhenResumed
                } else {
                    hasShownVPNPrompt = true
                    // While a dialog instance is still held, the ad is skipped. onDismiss clears
                    // the instance and re-enters with isCold true. By then hasShownVPNPrompt is
                    // true, so that pass reaches the ad.
                    if (serverDialog != null) {
                        return@launchWhenResumed
                    }
                }
            }

            // Waits for the load job when one is returned. A null result skips the wait.
            loadAdvertising(mTAG, AdvertisingPosition.Native)?.join()
            showNative(
                self,
                findViewById<FrameLayout>(R.id.fl_ad_container),
                shownTime
            ) {
                // After a successful show, this starts loading the next ad and records the time
                // for the next showNative call.
                if (it) {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    private fun onDismiss() {
        serverDialog?.dismissAllowingStateLoss()
        serverDialog = null

        loadNativeAdDataAndShowWhenResume(isCold = true)
    }

    private fun onOK() {
        // When permission is needed, the flow continues in onActivityResult. Otherwise VPNActivity
        // opens at once and the dialog stays until onStop.
        if (isNeedToRequestVPNPermission()) {
            requestVPNPermission(REQUEST_VPN_PERMISSION_CODE)
        } else {
            startActivity(Intent(self, VPNActivity::class.java).putExtra("auto", true))
        }
    }

    private fun isNeedToConnectVPN(): Boolean {
        // All four checks must pass. For example, an upgraded install that has not shown the
        // prompt yet, is not connected and has a network returns true. If the VPN is already
        // connected, it returns false.
        return (AppCache.isInstallReferrer || AppCache.isUpgrade) && !hasShownVPNPrompt &&
                !VPNManager.isConnected() && hasAvailableNetwork()
    }

    override fun onStop() {
        super.onStop()

        // Uses the state-loss variant because the instance state may already be saved at this
        // point.
        serverDialog?.dismissAllowingStateLoss()
        serverDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // A configuration change (a rotation) recreates the screen: the connection stays.
        if (!isChangingConfigurations && VPNManager.state.canStop) {
            Core.stopService()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an approved request with this code goes on. A denial leaves the dialog open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VPN_PERMISSION_CODE) {
                Firebase.analytics.logEvent("VvAuth2", bundleOf())
                eventPrint("VvAuth2 在弹窗中同意VPN的系统权限")

                serverDialog?.dismissAllowingStateLoss()
                serverDialog = null

                startActivity(Intent(self, VPNActivity::class.java).putExtra("auto", true))
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            com.grass.despig.vip.app.R.id.iv_text_background -> {
                firebaseAnalytics.logEvent("boardTex", bundleOf())
                eventPrint("boardTex 文本翻译入口")

                startActivity(
                    Intent(
                        this,
                        TextActivity::class.java,
                    ),
                )
            }

            com.grass.despig.vip.app.R.id.iv_ocr_background -> {
                firebaseAnalytics.logEvent("boardOc", bundleOf())
                eventPrint("boardOc ocr入口")

                startActivity(
                    Intent(
                        this,
                        OCRActivity::class.java,
                    ),
                )
            }

            com.grass.despig.vip.app.R.id.iv_vpn_background -> {
                firebaseAnalytics.logEvent("boardVv", bundleOf())
                eventPrint("boardVv vpn入口")

                startActivity(Intent(this, VPNActivity::class.java))
            }
        }
    }
}
