// Stand-in for shadowsocks-android's core (com.github.shadowsocks.bg.BaseService): a VPN tunnel needs a
// device and a server, so the real service is not rebuilt. Only the service states the app and its
// VPNManager follow are kept, with upstream's names and canStop flags.
package com.github.shadowsocks.bg

object BaseService {
    /** The service's states, as upstream: only a connecting or connected service can be stopped. */
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
    }
}
