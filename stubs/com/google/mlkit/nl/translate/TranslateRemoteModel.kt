// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate): a language that some installed
// Debian apertium pair covers, as listed by RemoteModelManager.
package com.google.mlkit.nl.translate

/** [language] is ML Kit's code, e.g. "en". */
class TranslateRemoteModel internal constructor(val language: String)
