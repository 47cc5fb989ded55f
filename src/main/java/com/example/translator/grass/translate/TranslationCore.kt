/*
 * Translates OCR text blocks and plain text between the source and target language codes held in
 * AppCache, logging analytics events on each success path. ocrTranslate either returns the block
 * texts unchanged or runs translate on each block in parallel on IO threads, collecting results
 * under the mutex. translate picks its language codes by type, returns the input when the codes
 * match, and otherwise races an offline GoogleTranslate call against an online BingTranslate call.
 * ceilSpendTime turns elapsed time into whole seconds for those events.
 */
package com.example.translator.grass.translate

import androidx.core.os.bundleOf
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.getBingCode
import com.example.translator.grass.utils.getOfflineCode
import com.example.translator.grass.utils.hasTranslationModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.mlkit.vision.text.Text
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lock guarding the shared result list in ocrTranslate, since the block jobs add to it from
 * parallel coroutines on IO threads.
 */
val mutex = Mutex()

/**
 * The returned list follows the order in which the block translations finish, not block order.
 * Blocks with empty text, a null bounding box or a blank translation are dropped, so the list can
 * be shorter than textBlocks.
 */
suspend fun ocrTranslate(text: Text): List<String> {
    val ocrSrcCode = AppCache.getString("ocr_src_code")
    val ocrDestCode = AppCache.getString("ocr_dest_code")

    val result = mutableListOf<String>()
    // When the codes match, every block's text is kept, including empty ones, and no bounding-box
    // filter applies.
    if (ocrSrcCode == ocrDestCode) {
        val list = text.textBlocks.map { it.text }
        result.addAll(list)

        Firebase.analytics.logEvent("ocSucc2", bundleOf("mag" to "2"))
        eventPrint("ocSucc2 识别文案成功后，翻译成功 mag to 2,翻译语言和识别语言相同")

        Firebase.analytics.logEvent("click", bundleOf())
        eventPrint("click 开始翻译")

        Firebase.analytics.logEvent("succ1", bundleOf())
        eventPrint("succ1 翻译语言和识别语言相同，翻译成功")
        return result
    } else {
        return suspendCancellableCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                // Translate every text block in parallel, giving up after 15 seconds
                withTimeoutOrNull(15000) {
                    // The jobs are children of the timeout scope, so withTimeoutOrNull waits for
                    // all of them. At 15 seconds it cancels the unfinished ones and keeps whatever
                    // they had already added.
                    text.textBlocks.map {
                        launch {
                            if (it.text.isEmpty() || it.boundingBox == null) {
                                return@launch
                            }
                            val translationText = translate("ocr", it.text)
                            if (translationText.isBlank()) {
                                return@launch
                            }
                            mutex.withLock {
                                result.add(translationText)
                            }
                        }
                    }
                }

                // This event is logged even when no block produced a translation.
                Firebase.analytics.logEvent("ocSucc2", bundleOf("ufo" to "1"))
                eventPrint("ocSucc2 识别文案成功后，翻译成功 ufo to 1,离线翻译或网站翻译")

                // The result is only resumed here, after every block job has ended or the timeout
                // has passed.
                continuation.resume(result)
            }
        }
    }
}

/**
 * A type of "text" selects the text codes, and any other value selects the OCR codes. If both
 * codes are missing, both default to the same value, so the text comes back unchanged.
 */
suspend fun translate(type: String, text: String): String {
    val startTime = System.currentTimeMillis()
    val srcCode: String
    val destCode: String
    if (type == "text") {
        srcCode = AppCache.getString("text_src_code", "")
        destCode = AppCache.getString("text_dest_code", "")
    } else {
        srcCode = AppCache.getString("ocr_src_code", "")
        destCode = AppCache.getString("ocr_dest_code", "")
    }

    Firebase.analytics.logEvent("click", bundleOf())
    eventPrint("click 开始翻译")

    if (srcCode == destCode) {
        if (type == "text") {
            Firebase.analytics.logEvent("texSucc", bundleOf("ufo" to "3"))
            eventPrint("texSucc 文本翻译成功 ufo to 3")
        }

        Firebase.analytics.logEvent("succ1", bundleOf())
        eventPrint("succ1 翻译语言和识别语言相同，翻译成功")
        return text
    }

    // 离线识别-源语言
    val offlineSrc = getOfflineCode(srcCode, text)
    // 在线识别-源语言
    val onlineSrc = getBingCode(srcCode)

    // 离线识别-目标语言
    val offlineDest = getOfflineCode(destCode, "")
    // 在线识别-目标语言
    val onlineDest = getBingCode(destCode)

    // Offline and online translation race; the first non-blank result wins, and an empty result
    // ends the call when neither gives one
    return suspendCancellableCoroutine { continuation ->
        CoroutineScope(Dispatchers.Main).launch {
            launch {
                // The offline path runs only when both offline codes are non-blank.
                if (offlineSrc.isNotBlank() && offlineDest.isNotBlank()) {
                    val googleTranslate = GoogleTranslate.translate(offlineSrc, offlineDest, text)
                    // The isActive check keeps the slower of the two racers from resuming the
                    // continuation a second time.
                    if (googleTranslate.isNotBlank() && continuation.isActive) {
                        val spend = ceilSpendTime(startTime)
                        Firebase.analytics.logEvent("succ2", bundleOf("ufo" to spend))
                        eventPrint("succ2 离线翻译成功,耗时 ufo to ${spend}s")

                        if (type == "text") {
                            Firebase.analytics.logEvent("texSucc", bundleOf("ufo" to "1"))
                            eventPrint("texSucc 文本翻译成功 uto to 1")
                        }

                        continuation.resume(googleTranslate)
                    }
                }
            }

            launch {
                // The online path is skipped when translation models exist for both offline codes.
                // In that case, a blank offline result leads to the empty fallback below.
                if (!(hasTranslationModel(offlineSrc) && hasTranslationModel(offlineDest))) {
                    val translate = BingTranslate.translate(onlineSrc, onlineDest, text)
                    if (translate.isNotBlank() && continuation.isActive) {
                        val spend = ceilSpendTime(startTime)
                        Firebase.analytics.logEvent("succ3", bundleOf("ufo" to spend))
                        eventPrint("succ3 网页翻译成功,耗时 ufo to ${spend}s")

                        if (type == "text") {
                            Firebase.analytics.logEvent("texSucc", bundleOf("ufo" to "2"))
                            eventPrint("texSucc 文本翻译成功 ufo to 2")
                        }
                        continuation.resume(translate)
                    }
                }
            }
        }.invokeOnCompletion {
            // This runs once both child jobs have finished. It returns an empty string only if
            // neither path resumed with a result.
            if (continuation.isActive) continuation.resume("")
        }
    }
}

fun ceilSpendTime(startTime: Long): String {
    // For example, 1200 ms gives 1.2, which rounds up to "2", while 3000 ms gives exactly "3".
    return kotlin.math.ceil(((System.currentTimeMillis() - startTime) / 1000f)).toInt().toString()
}
