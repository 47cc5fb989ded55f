// Stand-in for ML Kit's Japanese text recognition options (com.google.mlkit:text-recognition-japanese): picks Debian
// tesseract's "jpn" traineddata when installed (tesseract-ocr-jpn), else "eng".
package com.google.mlkit.vision.text.japanese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class JapaneseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("jpn") {
    class Builder {
        fun build() = JapaneseTextRecognizerOptions()
    }
}
