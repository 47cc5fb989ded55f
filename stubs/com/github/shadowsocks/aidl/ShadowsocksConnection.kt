// Stand-in for shadowsocks-android's core (com.github.shadowsocks.aidl.ShadowsocksConnection): upstream binds
// to the VPN service over AIDL; here it registers with the in-process service model in Core. As upstream,
// connect reports the service's current state once bound, then every change, always on the main thread.
package com.github.shadowsocks.aidl

import android.content.Context
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
    }

    @Volatile
    private var callback: Callback? = null

    internal val isActive: Boolean get() = callback != null

    /** Binds (asynchronously, on the main thread); a second connect while bound is ignored, as upstream. */
    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        Core.bind(this)
    }

    internal fun deliver(state: BaseService.State, profileName: String?, msg: String?) {
        callback?.stateChanged(state, profileName, msg)
    }
}
