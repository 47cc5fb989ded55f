// Stand-in for ML Kit's Devanagari text recognition options (com.google.mlkit:text-recognition-devanagari): picks Debian
// tesseract's "hin" traineddata when installed (tesseract-ocr-hin), else "eng".
package com.google.mlkit.vision.text.devanagari

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class DevanagariTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("hin") {
    class Builder {
        fun build() = DevanagariTextRecognizerOptions()
    }
}
