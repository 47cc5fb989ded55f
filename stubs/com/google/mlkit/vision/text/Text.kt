// Stand-in for ML Kit's text recognition result (com.google.mlkit:text-recognition): one block per paragraph
// that Debian's tesseract recognised.
package com.google.mlkit.vision.text

import android.graphics.Rect

class Text internal constructor(val textBlocks: List<TextBlock>) {

    /** [text] has the paragraph's lines joined with "\n"; [boundingBox] covers all its words. */
    class TextBlock internal constructor(val text: String, val boundingBox: Rect?)
}
