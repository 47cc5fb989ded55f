// Stand-in for shadowsocks-android's core (com.github.shadowsocks.database.Profile): a plain record with
// the fields the app sets (upstream it is a Room entity with many more). Defaults follow upstream.
package com.github.shadowsocks.database

data class Profile(
    var id: Long = 0,
    var name: String? = "",
    var host: String = "example.shadowsocks.org",
    var remotePort: Int = 8388,
    var password: String = "u1rRWTssNv0p",
    var method: String = "aes-256-cfb",
    var bypass: Boolean = false,
    var proxyApps: Boolean = false,
    var individual: String = "",
)
