/*
 * Runs ML Kit on-device text recognition on a bitmap as a suspend call. The offline language code
 * selects the Devanagari, Japanese, Korean or Chinese recognizer, with the Latin one used for
 * every other code. The task's listeners resume the coroutine with the recognized text or with
 * null.
 */
package com.example.translator.grass.ocr

import android.graphics.Bitmap
import com.example.translator.grass.utils.getOfflineCode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object OCRCore {
    suspend fun getTextFromImage(defaultLang : String, bitmap: Bitmap): Text? {
        val lang = getOfflineCode(defaultLang, "")
        val client = when (lang) {
            "hi" -> TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build())
            "ja" -> TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build())
            "ko" -> TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build())
            "zh" -> TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
            else -> TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        }
        // Bridges the callback-based Task into a coroutine. A new client is created on each call
        // and closed when the task completes, after either success or failure.
        return suspendCancellableCoroutine { cancellableContinuation ->
            client
                .process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener { visionText -> cancellableContinuation.resume(visionText) }
                .addOnFailureListener { exception ->
                    exception.printStackTrace()
                    // A failure returns null instead of throwing, so callers must handle a null
                    // result.
                    cancellableContinuation.resume(null)
                }
                .addOnCompleteListener { client.close() }
        }
    }
}
