/*
 * Describes a proxy server and converts it into a Shadowsocks profile created through
 * ProfileManager. When the server is null, fixed default host, port and empty strings are used
 * instead.
 */
package com.example.translator.grass.entity

import com.example.translator.grass.app.globalApp
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager

class Server {
    var country : String = ""
    var city : String = ""
    var host : String = ""
    var minPort : Int = 6871
    var maxPort : Int = 6874
    var password : String = ""
    var protocol : String = ""

    companion object {
        fun createProfile(server : Server?) : Profile {
            return ProfileManager.createProfile().apply {
                this.bypass = true
                this.proxyApps = true // 应用分流
                this.host = server?.host ?: "1.2.3.4"
                // Picks a random port from the inclusive range, so 6871..6874 gives one of four
                // ports. If minPort is above maxPort, the range is empty and random() throws.
                this.remotePort = server?.let { (it.minPort .. it.maxPort).random() } ?: 5678
                this.password = server?.password ?: ""
                // Builds the name as "country - city", for example "Japan - Tokyo".
                this.name = server?.let { "${it.country} - ${it.city}" } ?: ""
                this.method = server?.protocol ?: ""
                this.individual = globalApp.packageName
            }
        }
    }
}
