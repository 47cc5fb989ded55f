// Stand-in for ML Kit's Korean text recognition options (com.google.mlkit:text-recognition-korean): picks Debian
// tesseract's "kor" traineddata when installed (tesseract-ocr-kor), else "eng".
package com.google.mlkit.vision.text.korean

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class KoreanTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("kor") {
    class Builder {
        fun build() = KoreanTextRecognizerOptions()
    }
}
