// Stand-in for ML Kit's language identification (com.google.mlkit:language-id): hands detection to Maven's
// com.optimaize.languagedetector:language-detector and its built-in profiles.
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.mlkit.common.backgroundTask
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories

object LanguageIdentification {
    @JvmStatic
    fun getClient() = LanguageIdentifier()
}

class LanguageIdentifier internal constructor() {

    /** The language part of the best guess ("zh-CN" gives "zh"), or "und" when none reaches the confidence. */
    fun identifyLanguage(text: String): Task<String> = backgroundTask {
        detector.detect(CommonTextObjectFactories.forDetectingOnLargeText().forText(text)).orNull()?.language ?: "und"
    }

    /** Nothing to release: the detector is shared by every client. */
    fun close() = Unit
}

/**
 * Loading the profiles is slow, so it happens once. The confidence is ML Kit's default of 0.5; the library's
 * own (0.9999) leaves most short sentences undetermined.
 */
private val detector by lazy {
    LanguageDetectorBuilder.create(NgramExtractors.standard())
        .withProfiles(LanguageProfileReader().readAllBuiltIn())
        .minimalConfidence(0.5)
        .build()
}
