/*
 * Reads a whole stream as text and closes it: the reader wraps the stream in two readers, and
 * close then shuts all three and ignores any error each one throws.
 */
package com.example.translator.grass.utils

import java.io.BufferedReader
import java.io.Closeable
import java.io.InputStream
import java.io.InputStreamReader

fun readStringFromInputStream(inputStream: InputStream?): String {
    var bufferedReader: BufferedReader? = null
    var inputStreamReader: InputStreamReader? = null
    val response: String
    try {
        inputStreamReader = InputStreamReader(inputStream)
        bufferedReader = BufferedReader(inputStreamReader)
        val stringBuilder = StringBuilder()
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            stringBuilder.append(line).append("\n")
        }
        response = stringBuilder.toString()
    } catch (e: Throwable) {
        e.printStackTrace()
        close(bufferedReader, inputStreamReader, inputStream)
        return ""
    }
    close(bufferedReader, inputStreamReader, inputStream)
    return response
}

fun close(vararg closeable: Closeable?) {
    for (c in closeable) {
        try {
            c?.close()
        } catch (ignored: Throwable) {}
    }
}
