/*
 * Tests of the main screen. Its three cards start their screens. A referrer user gets the
 * server-guide dialog, whose skip button counts down and whose connect button starts VPNActivity
 * with auto set. The VPN survives a recreate but stops once the screen is finished and destroyed.
 * A trip through the background starts the splash again. The upgrade and install-referrer checks
 * store what they find in AppCache.
 */
package com.example.translator.grass

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.translator.grass.activity.MainActivity
import com.example.translator.grass.activity.OCRActivity
import com.example.translator.grass.activity.SplashActivity
import com.example.translator.grass.activity.TextActivity
import com.example.translator.grass.activity.VPNActivity
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.utils.checkIsUpdate
import com.example.translator.grass.utils.getInstallReferrer
import com.example.translator.grass.utils.mainScope
import com.example.translator.grass.vpn.VPNManager
import com.github.shadowsocks.Core
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowVpnService

class MainScreenTest : AppTest() {

    @Test
    fun cardsOpenTheirScreens() {
        val main = launch(MainActivity::class.java)
        idle()
        // resetState leaves isInstallReferrer false, and such a user gets no server guide.
        assertNull(main.supportFragmentManager.findFragmentByTag("server_guide"))
        for ((card, screen) in listOf(R.id.iv_text_background to TextActivity::class.java,
            R.id.iv_ocr_background to OCRActivity::class.java, R.id.iv_vpn_background to VPNActivity::class.java)) {
            main.findViewById<View>(card).performClick()
            // performClick only queues the start, and nextStarted takes it from the shadow
            // application, so each card is checked against its own intent.
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun serverGuideForReferrerUsersCountsDownSkipThenConnects() {
        AppCache.isInstallReferrer = true
        // A null prepare result makes VpnService.prepare report that the VPN permission is already
        // granted, so connect needs no system prompt.
        ShadowVpnService.setPrepareResult(null)
        val main = launch(MainActivity::class.java)
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("server_guide") as DialogFragment
        val skip = dialog.requireView().findViewById<TextView>(R.id.tv_skip_btn)
        assertFalse(skip.isEnabled)
        // The label starts as skip(5s) with the button disabled; waitUntil steps the looper in
        // real time until the countdown ends and the seconds drop from the label.
        assertEquals("skip(5s)", skip.text.toString())
        waitUntil { skip.isEnabled }
        assertEquals("skip", skip.text.toString())

        dialog.requireView().findViewById<View>(R.id.tv_connect_btn).performClick()
        val vpn = nextStarted()!!
        assertEquals(VPNActivity::class.java.name, vpn.component!!.className)
        assertTrue(vpn.getBooleanExtra("auto", false))
    }

    @Test
    fun rotationKeepsTheVPNConnectedAndLeavingTheMainScreenStopsIt() {
        // The VPN is started through the service layer with profile 0 before any screen exists, so
        // the test observes only what recreate and destroy do to it.
        Core.switchProfile(0)
        Core.startService()
        waitUntil { VPNManager.isConnected() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.recreate()
        idle()
        assertTrue(VPNManager.isConnected())

        main.get().finish()
        // Unlike the recreate above, this pass follows finish, and it is the one that stops the
        // VPN.
        main.pause().stop().destroy()
        idle()
        assertFalse(VPNManager.isConnected())
    }

    @Test
    fun comingBackFromTheBackgroundShowsTheSplashAgain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Stopping the only started screen sets AppCache.isBackground. Starting it again clears
        // the flag, marks the screen as back from the background and starts SplashActivity, while
        // MainActivity stays in the activity stack.
        main.pause().stop()
        assertTrue(AppCache.isBackground)
        main.start()
        assertFalse(AppCache.isBackground)
        assertTrue(main.get().isBackground)
        assertEquals(SplashActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(ActivityLifecycleHelper.contains(MainActivity::class.java))
    }

    @Test
    fun upgradeCheckMarksUsersOfAnOlderVersion() {
        // On a first run there is no stored old_version, so the check stores the current one,
        // 1.0.0, and leaves isUpgrade false. An older stored version then sets isUpgrade.
        checkIsUpdate()
        assertFalse(AppCache.isUpgrade)
        assertEquals("1.0.0", AppCache.getString("old_version"))
        AppCache.put("old_version", "0.9.0")
        checkIsUpdate()
        assertTrue(AppCache.isUpgrade)
    }

    @Test
    fun installReferrerWithoutPlayStoreEndsWithNoReferrer() {
        var done = false
        mainScope.launch { getInstallReferrer(); done = true }
        // Each step also moves the looper's clock a second, letting delayed work in the lookup
        // come due. Without a Play Store, the lookup ends without setting got_install_referrer.
        waitUntil(stepMs = 20) { idle(1_000); done }
        assertFalse(AppCache.isInstallReferrer)
        assertFalse(AppCache.getBoolean("got_install_referrer"))

        // a referrer classified at an earlier start is read back from the cache
        AppCache.put("got_install_referrer", true)
        AppCache.put("install_referrer", true)
        mainScope.launch { getInstallReferrer() }
        idle()
        // With both flags stored, a single idle is enough for the lookup to set isInstallReferrer.
        assertTrue(AppCache.isInstallReferrer)
    }
}
