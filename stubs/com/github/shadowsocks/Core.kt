// Stand-in for shadowsocks-android's core (com.github.shadowsocks.Core): a VPN tunnel needs a device and a
// server, so no tunnel is built. Upstream's Core starts a VpnService in the ":bg" process; here a tiny
// in-process model of that service moves through the same states (Connecting -> Connected on start,
// Stopping -> Stopped on stop) and reports them to bound ShadowsocksConnections. Every state change is
// delivered on the main thread, each in its own Handler(Looper.getMainLooper()).post.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application
        private set

    // The modelled service. Touched on the main thread only.
    private var serviceState = BaseService.State.Idle
    private var serviceProfileName: String? = null
    private var generation = 0 // bumped by init: posts of an earlier "process" are dropped
    private val connections = ArrayList<ShadowsocksConnection>()

    /**
     * Upstream: called from Application.onCreate. A new application object stands for a new process, so the
     * modelled service starts over at Idle (pending state posts are dropped); bound connections hear Idle.
     */
    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        onMain {
            generation++
            serviceProfileName = null
            if (serviceState != BaseService.State.Idle) changeState(BaseService.State.Idle)
        }
    }

    /** Makes [id] the profile the service runs (creating a fresh profile if none has that id). */
    fun switchProfile(id: Long): Profile {
        val result = ProfileManager.getProfile(id) ?: ProfileManager.createProfile()
        DataStore.profileId = result.id
        return result
    }

    /**
     * Starts the service with the switched profile: Connecting, then Connected (two posts). Ignored while the
     * service is running or stopping. Without a stored profile it stops: Stopping, then Stopped.
     */
    fun startService() = post {
        if (serviceState != BaseService.State.Idle && serviceState != BaseService.State.Stopped) return@post
        val profile = ProfileManager.getProfile(DataStore.profileId)
        if (profile == null) {
            changeState(BaseService.State.Stopping)
            post { changeState(BaseService.State.Stopped, "Profile empty") }
            return@post
        }
        serviceProfileName = profile.name
        changeState(BaseService.State.Connecting)
        post { if (serviceState == BaseService.State.Connecting) changeState(BaseService.State.Connected) }
    }

    /** Stops a running (Connecting or Connected) service: Stopping, then Stopped (two posts). */
    fun stopService() = post {
        if (!serviceState.canStop) return@post
        changeState(BaseService.State.Stopping)
        post {
            if (serviceState == BaseService.State.Stopping) {
                changeState(BaseService.State.Stopped)
                serviceProfileName = null
            }
        }
    }

    /** ShadowsocksConnection.connect: binds on the main thread and reports the current state, like upstream. */
    internal fun bind(connection: ShadowsocksConnection) = post(checkGeneration = false) {
        if (!connection.isActive || connections.contains(connection)) return@post
        connections.add(connection)
        connection.deliver(serviceState, serviceProfileName, null)
    }

    private fun changeState(state: BaseService.State, msg: String? = null) {
        serviceState = state
        for (connection in connections.toList()) connection.deliver(state, serviceProfileName, msg)
    }

    private fun post(checkGeneration: Boolean = true, action: () -> Unit) {
        val posted = generation
        Handler(Looper.getMainLooper()).post {
            if (!checkGeneration || posted == generation) action()
        }
    }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
    }
}
