package com.example.translator.grass.vpn

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.example.translator.grass.entity.Server
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the shadowsocks service's state for the whole app and tells observers about each change.
 * The state is written on the main thread only; observers are called on the main thread.
 */
object VPNManager {

    interface Observer {
        fun onVPNStateUpdate(observable: Observable, state: BaseService.State)
    }

    /** Holds the observers; VPNManager delegates to one instance (an object cannot extend its own nested class). */
    open class Observable {
        private val observers = CopyOnWriteArrayList<Observer>()

        fun addObserver(observer: Observer) {
            observers.addIfAbsent(observer)
        }

        fun removeObserver(observer: Observer) {
            observers.remove(observer)
        }

        protected fun notifyObservers(state: BaseService.State) {
            // A snapshot: an observer may remove itself while being notified.
            for (observer in observers) observer.onVPNStateUpdate(this, state)
        }
    }

    private object StateObservable : Observable() {
        fun publish(state: BaseService.State) = notifyObservers(state)
    }

    /** The service's last reported state; Idle until the connection reports. */
    @Volatile
    var state: BaseService.State = BaseService.State.Idle
        private set

    /** The server chosen for the connection (VPNActivity.pingServers sets it from an IO thread). */
    @Volatile
    var server: Server? = null

    /** SystemClock.elapsedRealtime() when the state last became Connected. */
    @Volatile
    private var connectedAt = 0L

    private val connection = ShadowsocksConnection()

    private val callback = object : ShadowsocksConnection.Callback {
        override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
            onStateChanged(state)
        }
    }

    /**
     * Connects to the service and follows its state. Safe to call from any thread (MyApp calls it from a
     * background coroutine): the connection is made on the main thread. Repeated calls keep one connection.
     * Needs Core.init first (MyApp.onCreate calls it before anything else).
     */
    fun initShadowSocksConnection() {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) {
            connection.connect(Core.app, callback)
        } else {
            Handler(main).post { connection.connect(Core.app, callback) }
        }
    }

    fun isConnected(): Boolean = state == BaseService.State.Connected

    /** Time since the state became Connected, as "HH:mm:ss"; "00:00:00" when not connected. */
    fun getConnectDuration(): String {
        if (!isConnected()) return "00:00:00"
        val seconds = ((SystemClock.elapsedRealtime() - connectedAt) / 1000L).coerceAtLeast(0L)
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun addObserver(observer: Observer) = StateObservable.addObserver(observer)

    fun removeObserver(observer: Observer) = StateObservable.removeObserver(observer)

    /** Called on the main thread by the connection; observers hear only real changes. */
    private fun onStateChanged(newState: BaseService.State) {
        if (newState == state) return
        if (newState == BaseService.State.Connected) connectedAt = SystemClock.elapsedRealtime()
        state = newState
        StateObservable.publish(newState)
    }
}
