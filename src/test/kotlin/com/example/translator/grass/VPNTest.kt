/*
 * Runs VPNActivity under Robolectric against server lists supplied through remoteConfig, with
 * helpers inherited from AppTest. A click on the connection button drives VPNManager through the
 * service states, and each test checks the screen that opens next and the texts it shows. The
 * three cases are a guided connect and disconnect, a list with no reachable server, and an "auto"
 * launch that connects without the guide.
 */
package com.example.translator.grass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.translator.grass.activity.OCRActivity
import com.example.translator.grass.activity.TextTranslateActivity
import com.example.translator.grass.activity.VPNActivity
import com.example.translator.grass.activity.VPNConnectionResultActivity
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.vpn.VPNManager
import com.example.translator.grass.widget.ConnectionButton
import com.github.shadowsocks.bg.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

class VPNTest : AppTest() {

    private fun server(country: String, host: String) =
        """{"country":"$country","city":"Town","host":"$host","minPort":6871,"maxPort":6874,"password":"p","protocol":"aes-256-gcm"}"""

    private fun VPNActivity.button() = findViewById<ConnectionButton>(R.id.cb_btn)

    @Test
    fun guideThenConnectShowsResultThenDisconnect() {
        // only the reachable server of the two can be chosen
        remoteConfig("server" to "[${server("Nowhere", "host.invalid")},${server("Local", "127.0.0.1")}]")
        val vpn = launch(VPNActivity::class.java)
        // On a first run the guide mantle covers the screen until the prompt button is clicked.
        assertEquals(View.VISIBLE, vpn.findViewById<View>(R.id.view_mantle).visibility)

        vpn.findViewById<ConnectionButton>(R.id.cb_btn_prompt).performClick()
        assertTrue(AppCache.getBoolean("vpn_connection_guide"))
        // the system's VPN permission dialog first; granted, the connect goes on
        val permission = nextStarted()!!
        // From here on, VpnService.prepare reports permission as already granted, so the granted
        // result below lets the connect go on without a second dialog.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(vpn).receiveResult(permission, Activity.RESULT_OK, null)
        vpn.onBackPressed()
        // Back presses are ignored while connecting.
        assertFalse("back is ignored while connecting", vpn.isFinishing)

        val result = openNext()
        assertTrue(result is VPNConnectionResultActivity)
        assertTrue(VPNManager.isConnected())
        // The name is shown as "country - city", so "Local" and "Town" give "Local - Town".
        assertEquals("Local - Town", VPNManager.server?.let { "${it.country} - ${it.city}" })
        idle()
        assertTrue(visibleTexts(result).containsAll(listOf("Successful Connection", "Local - Town")))

        // The counter leaves 00:00:00 only once the connection is up and time has passed.
        waitUntil { vpn.findViewById<TextView>(R.id.tv_connected_time_counter).text != "00:00:00" }
        assertEquals("Local - Town", vpn.findViewById<TextView>(R.id.tv_server_name).text.toString())

        vpn.button().performClick()
        val stopped = openNext()
        assertEquals(BaseService.State.Stopped, VPNManager.state)
        idle()
        assertTrue("Disconnected" in visibleTexts(stopped))
        waitUntil { vpn.button().state == BaseService.State.Stopped }
        // After a disconnect the server label falls back to "Smart Server".
        assertEquals("Smart Server", vpn.findViewById<TextView>(R.id.tv_server_name).text.toString())
    }

    @Test
    fun noReachableServerToastsConnectFail() {
        remoteConfig("server" to "[${server("Nowhere", "host.invalid")}]")
        // Marks the guide as seen so the button connects straight away; the preset prepare result
        // skips the permission dialog.
        AppCache.put("vpn_connection_guide", true)
        ShadowVpnService.setPrepareResult(null)
        val vpn = launch(VPNActivity::class.java)
        vpn.button().performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Connect fail." }
        assertFalse(VPNManager.isConnected())
        // After a failed connect the button returns to Idle, not Stopped as after a disconnect.
        waitUntil { vpn.button().state == BaseService.State.Idle }
    }

    @Test
    fun autoExtraConnectsByItselfAndResultLinksOpenTranslation() {
        ShadowVpnService.setPrepareResult(null)
        val vpn = launch(VPNActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VPNActivity::class.java).putExtra("auto", true))
        idle()
        // The "auto" extra hides the mantle and starts the connect with no click.
        assertEquals(View.GONE, vpn.findViewById<View>(R.id.view_mantle).visibility)
        val result = openNext()
        assertTrue(VPNManager.isConnected())

        result.findViewById<View>(R.id.cl_text_container).performClick()
        assertEquals(TextTranslateActivity::class.java.name, nextStarted()!!.component!!.className)
        result.findViewById<View>(R.id.cl_ocr_container).performClick()
        assertEquals(OCRActivity::class.java.name, nextStarted()!!.component!!.className)
        // Letting time pass moves the connect duration off 00:00:00.
        idle(1500)
        assertNotEquals("00:00:00", VPNManager.getConnectDuration())
    }
}
