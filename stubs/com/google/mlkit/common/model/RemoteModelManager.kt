// Stand-in for ML Kit's model manager (com.google.mlkit:common): the "downloaded" translation models are the
// languages on either side of the installed Debian apertium pairs.
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.mlkit.common.backgroundTask
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.apertiumModes
import com.google.mlkit.nl.translate.mlKitCode

class RemoteModelManager private constructor() {

    fun getDownloadedModels(type: Class<TranslateRemoteModel>): Task<Set<TranslateRemoteModel>> =
        backgroundTask {
            apertiumModes().flatMap { it.split("-") }.mapNotNull { mlKitCode(it) }.distinct()
                .map { TranslateRemoteModel(it) }.toSet()
        }

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
