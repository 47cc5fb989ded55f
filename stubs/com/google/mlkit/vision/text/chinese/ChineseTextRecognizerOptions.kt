// Stand-in for ML Kit's Chinese text recognition options (com.google.mlkit:text-recognition-chinese): picks Debian
// tesseract's "chi_sim" traineddata when installed (tesseract-ocr-chi-sim), else "eng".
package com.google.mlkit.vision.text.chinese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class ChineseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("chi_sim") {
    class Builder {
        fun build() = ChineseTextRecognizerOptions()
    }
}
