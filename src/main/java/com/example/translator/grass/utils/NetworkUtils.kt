/*
 * Connectivity checks: one reads the active network state, and pingServer runs the system ping
 * command and parses the time it reports.
 */
package com.example.translator.grass.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.example.translator.grass.app.globalApp
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Find internet info from service directly
 */
fun hasAvailableNetwork(): Boolean {
    val connectivityManager =
        globalApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // Needs both isConnected and state CONNECTED; with no active network the result is false.
    return networkInfo != null && networkInfo.isConnected && networkInfo.state == NetworkInfo.State.CONNECTED
}

/**
 * @return Time consuming for pings, if error -1f
 */
suspend fun pingServer(host: String?, count: Int = 4, timeout: Int = 3) = suspendCancellableCoroutine<Float> { continuation ->
    try {
        // -c sends count packets and -w caps the whole run at timeout seconds; this block runs on
        // the caller's thread and blocks it until ping exits.
        val process = Runtime.getRuntime().exec("ping -c $count -w $timeout $host")
        process.waitFor()
        val content = readStringFromInputStream(process.inputStream)
        // Only the first time= match is used, so "time=12.3 ms" yields 12.3f; no match yields -1f.
        val time = Regex("time=[.0-9]+").find(content)?.value?.replace("time=", "") ?: "-1"
        continuation.resume(time.toFloat())
    } catch (e: Throwable) {
        e.printStackTrace()
        continuation.resume(-1f)
    }
}
