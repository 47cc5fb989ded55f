// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate): the options name the language pair
// that Translator hands to Debian's apertium.
package com.google.mlkit.nl.translate

class TranslatorOptions private constructor(
    internal val sourceLanguage: String,
    internal val targetLanguage: String
) {
    class Builder {
        private var sourceLanguage = ""
        private var targetLanguage = ""

        fun setSourceLanguage(language: String) = apply { sourceLanguage = language }

        fun setTargetLanguage(language: String) = apply { targetLanguage = language }

        fun build() = TranslatorOptions(sourceLanguage, targetLanguage)
    }
}
