// Stand-in for ML Kit's text recognition (com.google.mlkit:text-recognition*): hands recognition to Debian's
// `tesseract` command (tesseract-ocr), reading its TSV output.
package com.google.mlkit.vision.text

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.mlkit.common.backgroundTask
import com.google.mlkit.common.runCommand
import com.google.mlkit.vision.common.InputImage
import java.io.File

/** Common type of the script options; [tesseractLanguage] is the traineddata the script asks for. */
abstract class TextRecognizerOptionsInterface internal constructor(internal val tesseractLanguage: String)

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface) = TextRecognizer(options.tesseractLanguage)
}

class TextRecognizer internal constructor(private val language: String) {

    /** Nothing to release: each call runs its own tesseract process. */
    fun close() = Unit

    /** The pixels are read here, on the caller's thread; tesseract runs in the background. */
    fun process(image: InputImage): Task<Text> {
        val ppm = runCatching { image.toPpm() }
        return backgroundTask {
            val file = File.createTempFile("ocr", ".ppm")
            try {
                file.writeBytes(ppm.getOrThrow())
                val lang = if (language in installedLanguages) language else "eng"
                parseTsv(runCommand(listOf("tesseract", file.path, "stdout", "-l", lang, "tsv")))
            } finally {
                file.delete()
            }
        }
    }
}

/** The traineddata tesseract has, from `tesseract --list-langs` (first line is a heading). */
private val installedLanguages by lazy {
    runCatching { runCommand(listOf("tesseract", "--list-langs")).lines().drop(1).map { it.trim() } }
        .getOrDefault(emptyList())
}

/**
 * Word rows (level 5) grouped by block_num + par_num: words joined with spaces, lines with "\n", the box is the
 * union of the word boxes. Columns: level page block par line word left top width height conf text.
 */
private fun parseTsv(tsv: String): Text {
    val words = tsv.lines().drop(1).map { it.split('\t') }
        .filter { it.size >= 12 && it[0] == "5" && it[11].isNotBlank() }
    val blocks = words.groupBy { "${it[2]}:${it[3]}" }.values.map { paragraph ->
        val text = paragraph.groupBy { it[4] }.values.joinToString("\n") { line -> line.joinToString(" ") { it[11] } }
        val box = paragraph.map {
            val (left, top, width, height) = it.subList(6, 10).map(String::toInt)
            Rect(left, top, left + width, top + height)
        }.reduce { all, rect -> all.apply { union(rect) } }
        Text.TextBlock(text, box)
    }
    return Text(blocks)
}
