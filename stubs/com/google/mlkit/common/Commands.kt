// Stand-in helper shared by the ML Kit stand-ins (com.google.mlkit:*): completes real gms Tasks on a background
// thread pool and runs the Debian tools (apertium, tesseract) they hand their work to.
package com.google.mlkit.common

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Daemon threads, so a test JVM can exit while a tool is still running. */
private val mlKitExecutor: ExecutorService =
    Executors.newCachedThreadPool { Thread(it, "mlkit-stand-in").apply { isDaemon = true } }

/** A real gms Task completed by [work] on [mlKitExecutor]; anything [work] throws fails it. */
internal fun <T> backgroundTask(work: () -> T?): Task<T> {
    val source = TaskCompletionSource<T>()
    mlKitExecutor.execute {
        try {
            source.setResult(work())
        } catch (e: Throwable) {
            source.setException(e as? Exception ?: RuntimeException(e))
        }
    }
    return source.task
}

/**
 * Runs [command] with [input] on stdin and returns its stdout (UTF-8). Throws IOException when the tool cannot
 * start or exits non-zero.
 */
internal fun runCommand(command: List<String>, input: String = ""): String {
    val process = ProcessBuilder(command).start()
    // stderr drains on its own thread, so a chatty tool cannot block on a full pipe.
    val error = mlKitExecutor.submit<String> { process.errorStream.bufferedReader().readText() }
    process.outputStream.bufferedWriter().use { it.write(input) }
    val output = process.inputStream.bufferedReader().readText()
    val code = process.waitFor()
    if (code != 0) {
        throw IOException("${command.joinToString(" ")} exited with $code: ${error.get().trim()}")
    }
    return output
}
