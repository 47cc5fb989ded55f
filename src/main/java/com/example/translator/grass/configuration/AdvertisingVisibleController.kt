/*
 * Reads a list of strings from remote config under KEY, falling back to the embedded Base64 value
 * when the remote value is blank.
 */
package com.example.translator.grass.configuration

import android.util.Base64
import com.example.translator.grass.utils.gson
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

private const val KEY = "advertising_visible_controller"
private const val encBase64String =
    "WwogICAgIlNwbGFzaEFjdGl2aXR5IiwKICAgICJNYWluQWN0aXZpdHkiLAogICAgIlZQTkFjdGl2aXR5IiwKICAgICJWUE5Db25uZWN0aW9uUmVzdWx0QWN0aXZpdHkiCl0="
private val type: Type = object : TypeToken<List<String>?>() {}.type
/**
 * As a getter, it decodes and parses again on every read, so it reflects whichever remote value is
 * current.
 */
val advertisingVisibleConfiguration: List<String> get() {
    val data =
        Base64.decode(Firebase.remoteConfig.getString(KEY).ifBlank { encBase64String }, Base64.NO_WRAP)
            .toString(Charsets.UTF_8)
    // A null result from Gson becomes an empty list.
    return gson.fromJson(data, type) ?: ArrayList()
}
