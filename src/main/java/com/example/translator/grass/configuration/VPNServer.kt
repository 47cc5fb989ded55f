/*
 * Builds the server list from the remote-config value "server" by Base64-decoding it to UTF-8 JSON
 * and parsing a JSON array of Server objects with Gson. When the remote value is blank, the
 * embedded encoded list is used instead.
 */
package com.example.translator.grass.configuration

import android.util.Base64
import com.example.translator.grass.entity.Server
import com.example.translator.grass.utils.gson
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Each call decodes and parses again, returning a new mutable list that callers may change without
 * affecting later calls; a null parse result becomes an empty list.
 */
fun getVPNServerConfiguration(): MutableList<Server> {
    val encBase64String = Firebase.remoteConfig.getString("server")
    return gson.fromJson<MutableList<Server>?>(
        Base64.decode(
            encBase64String.ifBlank { "Wwp7CiJjb3VudHJ5IjoiQ2FuYWRhMSIsCiJjaXR5IjoiU2VhdHRsZSIsCiJob3N0IjoiMzguMTQzLjY2Ljg4IiwKIm1pblBvcnQiOjY4NzEsCiJtYXhQb3J0Ijo2ODc0LAoicGFzc3dvcmQiOiJRQ3hlVVI1X3g3ZF9YRkVVM1dOMHVjNzVpZEYxX29QIiwKInByb3RvY29sIjoiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIKfSwKewoiY291bnRyeSI6IkNhbmFkYTIiLAoiY2l0eSI6IlRvcm9udG8iLAoiaG9zdCI6IjM4LjExMS4xMTQuMTgiLAoibWluUG9ydCI6Njg3MSwKIm1heFBvcnQiOjY4NzQsCiJwYXNzd29yZCI6IlFDeGVVUjVfeDdkX1hGRVUzV04wdWM3NWlkRjFfb1AiLAoicHJvdG9jb2wiOiJjaGFjaGEyMC1pZXRmLXBvbHkxMzA1Igp9LAp7CiJjb3VudHJ5IjoiSmFwYW4xIiwKImNpdHkiOiJUb2t5byIsCiJob3N0IjoiNDUuMTIuMjA3Ljk3IiwKIm1pblBvcnQiOjY4NzEsCiJtYXhQb3J0Ijo2ODc0LAoicGFzc3dvcmQiOiJRQ3hlVVI1X3g3ZF9YRkVVM1dOMHVjNzVpZEYxX29QIiwKInByb3RvY29sIjoiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIKfSwKewoiY291bnRyeSI6IkphcGFuMiIsCiJjaXR5IjoiVG9reW8iLAoiaG9zdCI6IjQ1LjEyLjIwNy4xMjMiLAoibWluUG9ydCI6Njg3MSwKIm1heFBvcnQiOjY4NzQsCiJwYXNzd29yZCI6IlFDeGVVUjVfeDdkX1hGRVUzV04wdWM3NWlkRjFfb1AiLAoicHJvdG9jb2wiOiJjaGFjaGEyMC1pZXRmLXBvbHkxMzA1Igp9Cl0=" },
            Base64.NO_WRAP
        ).toString(Charsets.UTF_8), type
    ) ?: ArrayList<Server>()
}

/**
 * This private top-level property is file-private, so it does not clash with the type value
 * declared in AdvertisingVisibleController.kt in the same package.
 */
private val type: Type = object : TypeToken<MutableList<Server?>?>() {}.type
