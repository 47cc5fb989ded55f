// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate): hands translation to Debian's
// `apertium` command; a "model" is an installed apertium pair (/usr/share/apertium/modes/<src>-<dest>.mode).
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.mlkit.common.backgroundTask
import com.google.mlkit.common.runCommand
import java.io.File
import java.util.Locale

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions) = Translator(options)
}

class Translator internal constructor(options: TranslatorOptions) {

    /** apertium's mode name, e.g. "eng-spa" for en -> es. */
    private val mode = "${apertiumCode(options.sourceLanguage)}-${apertiumCode(options.targetLanguage)}"

    /** Nothing to download: succeeds when an apertium pair for the languages is installed, fails otherwise. */
    fun downloadModelIfNeeded(): Task<Void> = backgroundTask {
        if (mode !in apertiumModes()) throw Exception("No apertium pair installed for $mode")
        null
    }

    /** -u drops apertium's unknown-word marks (*word); the blanks apertium leaves around its output are cut. */
    fun translate(text: String): Task<String> = backgroundTask {
        runCommand(listOf("apertium", "-u", mode), text).trim()
    }

    /** Nothing to release: each call runs its own apertium process. */
    fun close() = Unit
}

/** Installed pairs such as "eng-spa"; variant modes (spa-eng_US) are left out. */
internal fun apertiumModes(): List<String> = File("/usr/share/apertium/modes").listFiles().orEmpty()
    .mapNotNull { Regex("([a-z]{2,3}-[a-z]{2,3})\\.mode").matchEntire(it.name)?.groupValues?.get(1) }

/** ML Kit's code ("en") as apertium's ISO 639-2/3 code ("eng"); null when Java does not know it. */
internal fun apertiumCode(mlKitCode: String): String? =
    runCatching { Locale(mlKitCode).isO3Language }.getOrNull()?.ifBlank { null }

/** The reverse of [apertiumCode]: "spa" -> "es"; null when no 2-letter code maps to it. */
internal fun mlKitCode(apertiumCode: String): String? =
    Locale.getISOLanguages().firstOrNull { apertiumCode(it) == apertiumCode }
