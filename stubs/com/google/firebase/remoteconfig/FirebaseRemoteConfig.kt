// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), a Google server. Its
// values come from a local settings file instead: a Java properties file (read as UTF-8) at the path
// in the system property `remote.config`, else `remote-config.properties` in the working directory.
// Values are the raw strings the app expects (it Base64-decodes "server", "advertising" and
// "advertising_visible_controller" itself).
package com.google.firebase.remoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.Properties

class FirebaseRemoteConfig internal constructor() {

    @Volatile
    private var active: Map<String, String> = emptyMap()

    /** The active value of [key]; "" for an unknown key or before a successful fetchAndActivate. */
    fun getString(key: String): String = active[key] ?: ""

    /**
     * Reads the settings file now (on the calling thread) and makes its values active.
     * Returns a completed Task: true when the file was read, false when there is no file (then no
     * value is active, so every key reads ""); a failed Task when the file cannot be read.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val file = settingsFile()
        if (!file.isFile) {
            active = emptyMap()
            Log.i(TAG, "no settings file at ${file.absolutePath}; every key is \"\"")
            return Tasks.forResult(false)
        }
        return try {
            val properties = Properties()
            file.reader(Charsets.UTF_8).use { properties.load(it) }
            active = properties.stringPropertyNames().associateWith { properties.getProperty(it) }
            Log.i(TAG, "activated ${active.size} values from ${file.absolutePath}")
            Tasks.forResult(true)
        } catch (e: Exception) {
            Log.w(TAG, "cannot read ${file.absolutePath}", e)
            Tasks.forException(e)
        }
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"

        /** System property naming the settings file. */
        const val SETTINGS_FILE_PROPERTY = "remote.config"

        /** Settings file used, relative to the working directory, when the property is not set. */
        const val DEFAULT_SETTINGS_FILE = "remote-config.properties"

        /** The one instance behind `Firebase.remoteConfig`. */
        internal val instance: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig() }

        private fun settingsFile(): File =
            File(System.getProperty(SETTINGS_FILE_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_SETTINGS_FILE)
    }
}
