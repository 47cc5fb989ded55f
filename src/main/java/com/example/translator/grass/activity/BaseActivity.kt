/*
 * Gives every screen a shared base that applies density and status-bar setup on creation and wraps
 * the system VPN consent flow.
 */
package com.example.translator.grass.activity

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.setCustomDensity
import com.example.translator.grass.utils.setStatusBarImmersive
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

open class BaseActivity : AppCompatActivity() {
    var sNoncompatDensity = 0f
    var sNoncompatScaledDensity = 0f

    lateinit var self: BaseActivity

    var isBackground = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCustomDensity()
        setStatusBarImmersive()
        // The VPN helpers pass self, so calling them before onCreate assigns it throws for an
        // uninitialized lateinit.
        self = this
    }


    /**
     * VpnService.prepare returns a consent intent only while this app lacks the user's approval,
     * so non-null means a request is still needed.
     */
    fun isNeedToRequestVPNPermission(): Boolean {
        val intent: Intent? = VpnService.prepare(self)
        return intent != null
    }

    fun requestVPNPermission(requestCode: Int) {
        val intent: Intent? = VpnService.prepare(self)
        if (intent != null) {
            startActivityForResult(intent, requestCode)
            Firebase.analytics.logEvent("VvAuth1", bundleOf())
            eventPrint("VvAuth1 VPN权限弹窗展示")
        }
    }
}
