/*
 * Starts the application: Core is initialized in every process, and the rest runs only in the main
 * process. There, globalApp is set, and the lifecycle and configuration callbacks are registered.
 * VPN connection setup, the install referrer lookup and the update check each run in their own
 * coroutine. Ads, Firebase and remote config are started last.
 */
package com.example.translator.grass.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.example.translator.grass.activity.MainActivity
import com.example.translator.grass.utils.checkIsUpdate
import com.example.translator.grass.utils.getInstallReferrer
import com.example.translator.grass.vpn.VPNManager
import com.github.shadowsocks.Core
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Set only in the main process, so reading it in another process throws an uninitialized-property
 * error.
 */
lateinit var globalApp: MyApp

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Core.init(this, MainActivity::class)
        if (isMainProcess(this)) {
            globalApp = this
            registerActivityLifecycleCallbacks(ActivityLifecycleHelper)
            registerComponentCallbacks(ComponentCallback)
            GlobalScope.launch {
                VPNManager.initShadowSocksConnection()
            }
            GlobalScope.launch {
                getInstallReferrer()
            }
            GlobalScope.launch {
                checkIsUpdate()
            }
            MobileAds.initialize(globalApp)
            Firebase.initialize(globalApp)
            Firebase.remoteConfig.fetchAndActivate()
        }
    }

    /**
     * Finds this pid in the running process list and requires that process's name to equal the
     * package name, so a process whose name adds a suffix to the package name returns false.
     */
    private fun isMainProcess(application: Application): Boolean {
        val pID = Process.myPid()
        val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppList = am.runningAppProcesses
        for (processInfo in runningAppList) {
            if (processInfo.pid == pID && processInfo.processName == application.packageName) {
                return true
            }
        }
        return false
    }

}
