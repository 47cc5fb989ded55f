/*
 * Supplies the advertising configuration from the remote-config value "advertising". When that
 * value is blank, it uses the embedded Base64 text instead. Either text is Base64-decoded to UTF-8
 * JSON and parsed with Gson into AdvertisingConfiguration.
 */
package com.example.translator.grass.configuration

import android.util.Base64
import com.example.translator.grass.entity.AdvertisingConfiguration
import com.example.translator.grass.utils.gson
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

private const val debugConfiguration =
    "ewogICAgICAgICJzTWF4IjogMzAsCiAgICAgICAgImNNYXgiOiA1LAogICAgICAgICJpbnRlcnN0aXRpYWxBZCI6IFt7CiAicHJpb3JpdHkiOiAxLAogImFkVW5pdElkIjogImNhLWFwcC1wdWItNjQ2NTc1MzU0NjUyNjM5MC84Nzk5MTgxMjk1IiwKICJ0eXBlIjogImludGVyc3RpdGlhbEFkIiwKICJwbGF0Zm9ybSI6ICJBZG1vYiIKICAgICAgICB9XSwKICAgICAgICAibmF0aXZlQWQiOiBbewogInByaW9yaXR5IjogMSwKICJhZFVuaXRJZCI6ICJjYS1hcHAtcHViLTY0NjU3NTM1NDY1MjYzOTAvMTgyMjcwOTQwNCIsCiAidHlwZSI6ICJuYXRpdmVBZCIsCiAicGxhdGZvcm0iOiAiQWRtb2IiCiAgICAgICAgfV0KfQ=="

/**
 * 获取广告的配置信息
 */
fun getAdvertisingConfiguration(): AdvertisingConfiguration? {
    val jsonBase64String = Firebase.remoteConfig.getString("advertising").ifBlank { debugConfiguration
    }
    // The remote value must itself be Base64-encoded JSON, because it goes through the same
    // decoding as the fallback.
    val json = Base64.decode(jsonBase64String, Base64.NO_WRAP).toString(Charsets.UTF_8)
    // A null result is treated by AppCache as limits of 0.
    return gson.fromJson(json, AdvertisingConfiguration::class.java)
}
