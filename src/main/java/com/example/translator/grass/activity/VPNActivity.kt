/*
 * Runs the VPN screen: a connect button and progress ring, the server name, a connected-time
 * counter, a first-run guide overlay and a native ad slot. A tap on the button or ring goes
 * through onClick, which checks permission and network and then calls connect or disconnect based
 * on VPNManager.state. Connect loads ads and pings servers at the same time under a timeout, then
 * builds a shadowsocks profile and starts the service. The outcome comes back through
 * onVPNStateUpdate, which shows an interstitial, refreshes the UI and opens the result screen. The
 * operating flag blocks repeat taps: onClick sets it and updateUI clears it.
 */
package com.example.translator.grass.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.example.translator.grass.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showInterstitial
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.configuration.getVPNServerConfiguration
import com.example.translator.grass.entity.Server
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.mTAG
import com.example.translator.grass.utils.hasAvailableNetwork
import com.example.translator.grass.utils.isBackToMain
import com.example.translator.grass.utils.pingServer
import com.example.translator.grass.utils.toast
import com.example.translator.grass.vpn.VPNManager
import com.example.translator.grass.widget.ConnectionButton
import com.example.translator.grass.widget.ConnectionProgressView
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.grass.despig.vip.app.R as AppR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * VPN主界面
 */
class VPNActivity : BaseActivity(), View.OnClickListener, VPNManager.Observer {

    companion object {

        /**
         * Request code handed to requestVPNPermission; onActivityResult resumes the connect flow
         * only when this code returns RESULT_OK.
         */
        private const val REQUEST_VPN_PERMISSION_CODE = 1

        /**
         * Kept in the companion, so every instance of this screen shares it; it is passed to
         * showNative and set to the current time after a native ad is shown.
         */
        var shownTime: Long = 0L
    }

    /**
     * 是否是自动启动的VPN
     */
    private val isAuto by lazy { intent.hasExtra("auto") }

    /**
     * 是否自动连接
     */
    private var isAutoConnect = false

    /**
     * 记录当前界面正在操作的连接，包括正在连接、正在断开
     */
    private var operating = false

    /**
     * 记录正在处理事件的协程任务
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.activity_vpn)
        val titleBar: View = findViewById(R.id.title_bar)
        addStatusBarHeightToTitleBar(titleBar)
        // Registers for VPN state callbacks; onDestroy removes the registration, so the two calls
        // must stay paired.
        VPNManager.addObserver(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<ConnectionProgressView>(R.id.cpv_progress).setOnClickListener(this)

        findViewById<ConnectionButton>(R.id.cb_btn).setOnClickListener(this)
        // setGuideView runs before autoConnect, so an auto launch can hide the overlay that
        // setGuideView may have left visible.
        setGuideView()
        autoConnect()
        updateUI()

    }

    /**
     * 展示引导界面
     */
    private fun setGuideView() {
        // The flag stays false until the user taps the guide button or an auto launch sets it, so
        // the overlay appears only on first use.
        val isGuided = AppCache.getBoolean("vpn_connection_guide")
        if (!isGuided) {
            // The overlay gets a listener so its taps reach the empty view_mantle branch in
            // onClick and do not fall through to the controls beneath it.
            findViewById<View>(R.id.view_mantle).setOnClickListener(this)
            findViewById<ConnectionButton>(R.id.cb_btn_prompt).setOnClickListener(this)
        } else {
            findViewById<View>(R.id.view_mantle).visibility = View.GONE
            findViewById<ConnectionButton>(R.id.cb_btn_prompt).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_connect_btn_finger).visibility = View.GONE
        }
    }

    /**
     * 是否自动连接
     */
    private fun autoConnect() {
        if (isAuto) {
            // Waits until the screen is resumed, hides the guide and marks it done, and pauses 500
            // ms. It then taps the button only if not already connected, so an auto launch never
            // turns off an active connection.
            lifecycleScope.launchWhenResumed {
                findViewById<View>(R.id.view_mantle).visibility = View.GONE
                findViewById<ConnectionButton>(R.id.cb_btn_prompt).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_connect_btn_finger).visibility = View.GONE
                AppCache.put("vpn_connection_guide", true)
                delay(500L)
                if (!VPNManager.isConnected()) {
                    onClick(findViewById<ConnectionButton>(R.id.cb_btn))
                }
            }
        }
    }

    /**
     * 根据VPN的连接状态更新UI
     */
    fun updateUI() {
        // Clearing the flag here re-enables taps. The connect failure path and both state
        // callbacks therefore must call updateUI, or the button stays locked.
        operating = false
        lifecycleScope.launchWhenResumed {
            // A short pause before reading VPNManager.state, so the views show the state after the
            // 100 ms delay.
            delay(100L)
            findViewById<ConnectionButton>(R.id.cb_btn).updateState(VPNManager.state)
            findViewById<ConnectionProgressView>(R.id.cpv_progress).updateState(VPNManager.state)
            // When connected, shows "country - city" (for example "Japan - Tokyo"), or an empty
            // string if no server is set; otherwise shows the fixed label.
            findViewById<TextView>(R.id.tv_server_name).text = if (VPNManager.isConnected()) {
                findViewById<ConstraintLayout>(R.id.content).setBackgroundColor(Color.parseColor("#FF55B94D"))
                VPNManager.server?.let { "${it.country} - ${it.city}" }?: ""
            } else {
                findViewById<ConstraintLayout>(R.id.content).setBackgroundColor(Color.parseColor("#FF2C2C2A"))
                "Smart Server"
            }
            findViewById<TextView>(R.id.tv_connected_time_counter).setTextColor(Color.parseColor("#FF55B94D"))
            delay(1000L)
            // Refreshes the duration once per second while connected. After the first check that
            // finds the VPN down, it writes the last value, turns the text grey and ends. Each
            // updateUI call starts its own loop.
            while (true) {
                findViewById<TextView>(R.id.tv_connected_time_counter).text = VPNManager.getConnectDuration()
                if (VPNManager.isConnected()) {
                    delay(1000L)
                } else {
                    findViewById<TextView>(R.id.tv_connected_time_counter).setTextColor(Color.parseColor("#FF999DA2"))
                    break
                }
            }
        }
    }

    /**
     * 拉起连接结果页
     */
    private fun gotoResultActivity() {
        val intent = Intent(self, VPNConnectionResultActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // When coming back from the background, the UI refresh and ad reload happen only if
        // ActivityLifecycleHelper lists a SplashActivity; otherwise this resume does nothing and
        // isBackground stays true.
        if (isBackground) {
            if (ActivityLifecycleHelper.contains(SplashActivity::class.java)) {
                isBackground = false
                updateUI()
                loadNativeAdDataAndShowWhenResume()
            }
        } else {
            loadNativeAdDataAndShowWhenResume()
        }
    }

    /**
     * 加载并展示原生广告
     */
    private fun loadNativeAdDataAndShowWhenResume() {
        lifecycleScope.launchWhenResumed {
            Firebase.analytics.logEvent("Vv", bundleOf())
            eventPrint("Vv VPN界面展示")
            // Requests a native ad and then passes the shared shownTime to showNative. A true
            // result triggers another request and records the show time.
            loadAdvertising(mTAG, AdvertisingPosition.Native)

            val ad = findViewById<FrameLayout>(R.id.fl_ad_container)
            showNative(self, ad, shownTime) {
                if (it) {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels any connect or disconnect coroutine still running, including its ad loads and
        // pings.
        job?.cancel()
    }

    override fun onBackPressed() {
        // 拦截返回键
        if (!operating) {
            if (isBackToMain()) {
                Firebase.analytics.logEvent("boardReturn", bundleOf())
                eventPrint("boardReturn vpn返回首页")
            }
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the user accepts the system VPN dialog, the button click is replayed so the
        // connection starts without a second tap.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VPN_PERMISSION_CODE) {
            Firebase.analytics.logEvent("VvAuth2", bundleOf())
            eventPrint("VvAuth2 在弹窗中同意VPN的系统权限")
            onClick(findViewById<ConnectionButton>(R.id.cb_btn))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VPNManager.removeObserver(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            AppR.id.iv_back -> {
                onBackPressed()
            }

            // 遮罩层只拦截点击
            AppR.id.view_mantle -> Unit

            AppR.id.cb_btn_prompt -> {
                AppCache.put("vpn_connection_guide", true)
                findViewById<View>(R.id.view_mantle).visibility = View.GONE
                findViewById<ConnectionButton>(R.id.cb_btn_prompt).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_connect_btn_finger).visibility = View.GONE
                onClick(findViewById<ConnectionButton>(R.id.cb_btn))
            }

            else -> {
                // 根据当前连接状态进行连接或断开
                if (operating) return
                // Permission is checked first. The network check is skipped when already
                // connected, so a disconnect still works offline.
                if (isNeedToRequestVPNPermission()) {
                    requestVPNPermission(REQUEST_VPN_PERMISSION_CODE)
                } else if (VPNManager.isConnected() || hasAvailableNetwork()) {
                    // Set before any work starts, so further taps return early until updateUI
                    // clears it.
                    operating = true
                    // Only Connected, Stopped and Idle start work. In states such as Connecting or
                    // Stopping nothing starts, and operating stays set until the next updateUI.
                    when (VPNManager.state) {
                        BaseService.State.Connected -> {
                            // The views switch to the target state at once, before the service has
                            // actually changed state.
                            findViewById<ConnectionButton>(R.id.cb_btn).updateState(BaseService.State.Stopping)
                            findViewById<ConnectionProgressView>(R.id.cpv_progress).updateState(BaseService.State.Stopping)
                            disconnect()
                        }

                        BaseService.State.Stopped,
                        BaseService.State.Idle -> {
                            findViewById<ConnectionButton>(R.id.cb_btn).updateState(BaseService.State.Connecting)
                            findViewById<ConnectionProgressView>(R.id.cpv_progress).updateState(BaseService.State.Connecting)
                            connect()
                        }

                        else -> Unit
                    }
                } else {
                    toast(this, "No network of device.")
                }
            }
        }
    }

    /**
     * 连接到VPN服务器
     */
    private fun connect() {
        // The job is stored so that onStop can cancel it.
        job = lifecycleScope.launchWhenResumed {
            Firebase.analytics.logEvent("Vv1", bundleOf())
            eventPrint("Vv1 触发连接操作")

            // 在限定的时间内，1.加载广告；2.ping服务器并返回测试结果
            var connect = false
            // Both the timeout and the 2-second child bound how long this takes: withTimeoutOrNull
            // returns only after every launched child finishes, so the wait is at least 2 s and at
            // most 17 s. On timeout all children are cancelled, and if the ping had not finished,
            // connect stays false and the failure branch runs.
            withTimeoutOrNull(17000L) {
                // 请求广告
                launch {
                    // Starts an interstitial ad request alongside the ping.
                    loadAdvertising(mTAG, AdvertisingPosition.Interstitial)
                }

                // 至少等待2秒
                launch {
                    delay(2000L)
                }

                // ping服务器
                launch {
                    // The ping runs on the IO dispatcher; connect becomes true only if at least
                    // one server answered before the timeout.
                    connect = withContext(Dispatchers.IO) {
                        pingServers()
                    }
                }

                // 加载插页式广告，并等待加载结果
                launch {
                    // Waits on the job that loadAdvertising returns, if any, so the timeout window
                    // also covers the ad load.
                    val job = loadAdvertising(mTAG, AdvertisingPosition.Interstitial)
                    job?.join()
                }
            }

            // 测试结果处理
            if (connect) {
                // Clears old profiles and stores one built from the server chosen in pingServers.
                // The id is saved, the profile is made active, and then the service starts; the
                // result arrives through onVPNStateUpdate.
                ProfileManager.clear() // 清除已有的profile
                val profile = Server.createProfile(VPNManager.server)
                ProfileManager.updateProfile(profile)
                // 保存当前profile的id
                DataStore.publicStore.putLong("profileId", profile.id)
                // 切换shadowsocks的id记录
                Core.switchProfile(profile.id)
                // 运行VPN服务
                Core.startService()
            } else {
                // 展示插页式广告
                showInterstitial(self, {
                    // 请求广告素材
                    loadAdvertising(mTAG, AdvertisingPosition.Interstitial)
                }, {
                    // 提示连接失败并恢复UI
                    toast(this@VPNActivity, "Connect fail.")
                    // Clears operating and restores the idle look after the failure toast.
                    updateUI()
                })
            }

        }
    }

    /**
     * 并发地进行连接测试
     */
    private suspend fun pingServers(): Boolean {
        // Pings every configured server at once. coroutineScope returns only after each child
        // launch has finished, so the list is complete before it is read.
        val servers = getVPNServerConfiguration()
        val availableServers = ArrayList<Server>()
        val mutex = Mutex()
        coroutineScope {
            // 遍历服务器，进行并发性联通测试
            servers.forEach { server ->
                launch {
                    val host = server.host
                    Firebase.analytics.logEvent("Vv4", bundleOf("ufo" to host))
                    eventPrint("Vv4 开始ping服务器时打点 ufo-host to $host")
                    // 开始ping服务
                    val delay = pingServer(host)
                    // pingServer gives -1 on failure, so any result of 0 or more counts as
                    // reachable, even a fast reply under 1 ms.
                    if (delay >= 0) {
                        // The launches can run on several IO threads, and the mutex keeps the
                        // ArrayList from being changed by two of them at once.
                        mutex.withLock {
                            Firebase.analytics.logEvent("Vv5", bundleOf("ufo" to host))
                            eventPrint("Vv5 ping通服务器时打点 ufo-host to $host,delay to $delay")
                            // 将测试成功的服务器存入可用集合
                            availableServers.add(server)
                        }
                    }
                }
            }
        }

        if (availableServers.isNotEmpty()) {
            // 从可用的节点随机选出要连接的VPN服务器
            VPNManager.server = availableServers.random()
            Firebase.analytics.logEvent("Vv2", bundleOf())
            eventPrint("Vv2 测试成功，选中的服务器为${VPNManager.server?.host}")
            return true
        }

        // Returned when no server answered, including when the configuration is empty.
        return false
    }

    /**
     * 断开VPN连接
     */
    private fun disconnect() {
        // The 2500 ms child delay equals the timeout, so the service always stops about 2.5 s
        // after the tap. A native ad load that has not finished by then is cancelled.
        job = lifecycleScope.launchWhenResumed {
            Firebase.analytics.logEvent("Unvv", bundleOf())
            eventPrint("Unvv 主动触发断开连接操作")
            // 最多等待2500毫秒后停止服务
            withTimeoutOrNull(2500L) {
                launch {
                    delay(2500L)
                }

                // 加载原生广告
                launch {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                }
            }
            // Runs after the timed block whether or not the ad loaded; the UI is refreshed later
            // by the Stopped callback.
            Core.stopService()
        }
    }

    override fun onVPNStateUpdate(observable: VPNManager.Observable, state: BaseService.State) {
        // 根据连接的状态更新UI
        when (state) {
            // Shows an interstitial first and only then refreshes the UI and opens the result
            // screen, so the result screen appears after the ad step.
            BaseService.State.Connected -> {
                showInterstitial(self, {
                    // 请求广告素材
                    loadAdvertising(mTAG, AdvertisingPosition.Interstitial)
                }, {
                    Firebase.analytics.logEvent("Vv3", bundleOf())
                    eventPrint("Vv3 拉起通道")
                    updateUI()
                    gotoResultActivity()
                })
            }

            // Same flow as Connected but without the analytics event. Other states leave the
            // optimistic button state set by onClick in place.
            BaseService.State.Stopped -> {
                showInterstitial(self, { loadAdvertising(mTAG, AdvertisingPosition.Interstitial) }, {
                    updateUI()
                    gotoResultActivity()
                })
            }

            else -> Unit
        }
    }

}
