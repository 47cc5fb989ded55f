// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), a Google server the app
// reports events to. Nothing leaves the process: each event is logged (Log.i) and kept in memory in
// FirebaseAnalytics.events, where a run or a test can read it.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {

    /** Records the event [name] with a copy of [params] and writes it to the log. */
    fun logEvent(name: String, params: Bundle?) {
        val copy = params?.let { Bundle(it) }
        synchronized(log) { log.add(name to copy) }
        Log.i(TAG, "logEvent $name ${describe(copy)}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val log = mutableListOf<Pair<String, Bundle?>>()

        /** The one instance behind `Firebase.analytics`. */
        internal val instance: FirebaseAnalytics by lazy { FirebaseAnalytics() }

        /** Every event logged so far in this process, oldest first (a snapshot). */
        @JvmStatic
        val events: List<Pair<String, Bundle?>>
            get() = synchronized(log) { log.toList() }

        /** Forgets the recorded events (for tests). */
        @JvmStatic
        fun clearEvents() {
            synchronized(log) { log.clear() }
        }

        @Suppress("DEPRECATION")
        private fun describe(params: Bundle?): String =
            params?.keySet()?.sorted()?.joinToString(", ", "{", "}") { "$it=${params.get(it)}" } ?: "{}"
    }
}
