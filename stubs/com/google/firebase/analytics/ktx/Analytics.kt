// Stand-in for the Firebase Analytics KTX entry point (com.google.firebase:firebase-analytics-ktx):
// `Firebase.analytics` on the real com.google.firebase.ktx.Firebase object, one shared instance.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
