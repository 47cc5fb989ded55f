/*
 * Translates text on the device: once the language-pack download task completes, it either runs
 * the translation or gives up, resuming the suspended call with the translated text or with an
 * empty string on failure. The translator is closed on both paths.
 */
package com.example.translator.grass.translate

import com.example.translator.grass.utils.downloadLanguagePack
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object GoogleTranslate {
    suspend fun translate(from: String, to: String, text: String) = suspendCancellableCoroutine<String> {
        val (translate, downloadLanguage) = downloadLanguagePack(from, to)
        downloadLanguage.continueWithTask { task ->
            if (task.isSuccessful) {
                translate.translate(text)
                    .addOnSuccessListener { result ->
                        if (it.isActive) {
                            it.resume(result)
                        }
                    }
                    .addOnFailureListener { _ ->
                        if (it.isActive) {
                            it.resume("")
                        }
                    }
                    .addOnCompleteListener { translate.close() }
            } else {
                // A failed download resumes the call with "" and passes its exception on as a
                // failed task.
                translate.close()
                if (it.isActive) {
                    it.resume("")
                }
                return@continueWithTask Tasks.forException(task.exception ?: Exception())
            }
        }
    }
}
