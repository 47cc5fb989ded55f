// Stand-in for the Firebase Remote Config KTX entry point (com.google.firebase:firebase-config-ktx):
// `Firebase.remoteConfig` on the real com.google.firebase.ktx.Firebase object, one shared instance.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance
