// Stand-in for ML Kit's Latin text recognition options (com.google.mlkit:text-recognition): picks Debian
// tesseract's "eng" traineddata.
package com.google.mlkit.vision.text.latin

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class TextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("eng") {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
