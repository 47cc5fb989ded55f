// Stand-in for ML Kit's vision input (com.google.mlkit:vision-common): holds the bitmap that the text
// recognition stand-in hands to Debian's tesseract as a binary PPM.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class InputImage private constructor(private val bitmap: Bitmap, private val rotationDegrees: Int) {

    /**
     * The image turned clockwise by rotationDegrees (upright), as a binary PPM (P6), with white behind
     * transparent pixels. Reads the pixels with getPixels, so it does not depend on Bitmap.compress.
     */
    internal fun toPpm(): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val turns = rotationDegrees / 90
        val (outW, outH) = if (turns % 2 == 0) w to h else h to w
        val out = ByteArrayOutputStream(outW * outH * 3 + 20)
        out.write("P6\n$outW $outH\n255\n".toByteArray())
        for (y in 0 until outH) for (x in 0 until outW) {
            val p = when (turns) {
                1 -> pixels[(h - 1 - x) * w + y]
                2 -> pixels[(h - 1 - y) * w + (w - 1 - x)]
                3 -> pixels[x * w + (w - 1 - y)]
                else -> pixels[y * w + x]
            }
            val alpha = p ushr 24
            for (shift in intArrayOf(16, 8, 0)) out.write(((p shr shift and 0xff) * alpha + 255 * (255 - alpha)) / 255)
        }
        return out.toByteArray()
    }

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            require(rotationDegrees in listOf(0, 90, 180, 270)) { "rotationDegrees must be 0, 90, 180 or 270" }
            return InputImage(bitmap, rotationDegrees)
        }
    }
}
