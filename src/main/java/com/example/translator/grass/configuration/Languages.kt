package com.example.translator.grass.configuration

import com.example.translator.grass.app.globalApp
import com.example.translator.grass.entity.Language
import com.example.translator.grass.utils.gson
import com.example.translator.grass.utils.readStringFromInputStream
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The languages ML Kit translates on device, with their Bing codes ("" where Bing lacks the language), sorted
 * by name. Parsed afresh on each call, so callers may change the entries (e.g. [Language.check]) freely.
 */
fun getLanguages(): List<Language> =
    gson.fromJson<List<Language>?>(readStringFromInputStream(globalApp.assets.open("languages.json")), languageListType)
        ?: emptyList()

private val languageListType: Type = object : TypeToken<List<Language>>() {}.type
