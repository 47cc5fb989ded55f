/*
 * Wraps ML Kit translation, model management and language identification. The suspend functions
 * turn Task callbacks into plain results, with failures becoming "" or false. Display names from
 * getLanguages are mapped to Google or Bing codes, and "Auto Detect" is handled separately.
 */
package com.example.translator.grass.utils

import com.example.translator.grass.configuration.getLanguages
import com.google.android.gms.tasks.Task
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 下载英语到系统语言的语言包
 */
fun downloadSystemLanguageAndEnglishPack() {
    val systemLanguage = Locale.getDefault().language
    val (translator, download) = downloadLanguagePack("en", systemLanguage)
    // The translator has to stay open while the download runs. It is closed on completion whether
    // the download succeeds or fails.
    download.addOnCompleteListener { translator.close() }
}

/**
 * 此方法会下载目标语言包
 *
 */
fun downloadLanguagePack(
    sourceCode: String,
    targetCode: String
): Pair<Translator, Task<Void>> {
    val options = TranslatorOptions.Builder()
        .setSourceLanguage(sourceCode)
        .setTargetLanguage(targetCode)
        .build()
    // The caller receives this open Translator and is responsible for closing it.
    val translator = Translation.getClient(options)
    val result = translator.downloadModelIfNeeded()
    return Pair(translator, result)
}

suspend fun getLanguageIdentify(text: String): String = suspendCancellableCoroutine<String> {
    val identifier = LanguageIdentification.getClient()
    // ML Kit reports "und" when the language cannot be determined, so that case and any failure
    // both become an empty string. The identifier is closed once the task completes.
    identifier.identifyLanguage(text).addOnCompleteListener { identifier.close() }.addOnSuccessListener { languageCode ->
        if (languageCode == "und") {
            // 无法识别
            it.resume("")
        } else {
            // 识别到语言
            it.resume(languageCode)
        }
    }.addOnFailureListener { _ ->
        // 识别失败
        it.resume("")
    }
}

/**
 * 判断语言模型是否已经下载
 */
suspend fun hasTranslationModel(mlCode: String?): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    if (mlCode.isNullOrBlank()) {
        // Returning right after resume keeps a blank code from querying the model manager.
        cont.resume(false)
        return@suspendCancellableCoroutine
    }
    RemoteModelManager.getInstance().getDownloadedModels(TranslateRemoteModel::class.java)
        .addOnSuccessListener {
            for (e in it) {
                // Downloaded model languages are compared to mlCode exactly, so the match is
                // case-sensitive.
                if (e.language == mlCode) {
                    cont.resume(true)
                    return@addOnSuccessListener
                }
            }
            cont.resume(false)
        }.addOnFailureListener { _ ->
            cont.resume(false)
        }
}

/**
 * 获取google的识别码
 */
suspend fun getOfflineCode(fullName: String, text: String): String {
    if (fullName.equals("Auto Detect", true)) {
        // Auto Detect identifies the language from the text itself and can still return "".
        return getLanguageIdentify(text)
    }
    // The first case-insensitive name match wins, and an unknown name gives "".
    for (e in getLanguages()) {
        if (e.name.equals(fullName, true)) {
            return e.google
        }
    }
    return ""
}

/**
 * 获取bing的识别码
 */
suspend fun getBingCode(fullName: String): String {
    if (fullName.equals("Auto Detect", true)) {
        // Bing gets an empty code for Auto Detect.
        return ""
    }
    for (e in getLanguages()) {
        if (e.name.equals(fullName, true)) {
            return e.bing
        }
    }
    return ""
}
