// Stand-in for shadowsocks-android's core (com.github.shadowsocks.preference.DataStore): upstream backs
// publicStore with a Room key-value table; here an in-memory map is enough. profileId uses upstream's
// key ("profileId"), which the app also writes directly.
package com.github.shadowsocks.preference

import java.util.concurrent.ConcurrentHashMap

object DataStore {
    val publicStore = KeyValueStore()

    /** The profile the service runs (Core.switchProfile sets it, Core.startService reads it). */
    var profileId: Long
        get() = publicStore.getLong("profileId") ?: 0
        set(value) = publicStore.putLong("profileId", value)
}

class KeyValueStore {
    private val values = ConcurrentHashMap<String, Long>()

    fun putLong(key: String, value: Long) {
        values[key] = value
    }

    fun getLong(key: String): Long? = values[key]
}
