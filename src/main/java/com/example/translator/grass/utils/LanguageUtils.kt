/*
 * Maps one of four selection keys to a language name stored in AppCache. On first use, each branch
 * picks a default and writes it back, so later calls read the cached value.
 */
package com.example.translator.grass.utils

import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.configuration.getLanguages

/**
 * 从SP或[getLanguages]中获取其中选中的语言，不存在返回默认语言
 * 返回值为语言表中对应语种名称[Language.name]
 */
suspend fun getLanguageByKey(key: String) = when (key) {
    "text_src_code" -> {
        // A blank stored value, not only a missing one, triggers the "Auto Detect" default.
        AppCache.getString("text_src_code", "").ifBlank {
            "Auto Detect".apply { AppCache.put("text_src_code", this) }
        }
    }
    "ocr_src_code" -> {
        // Default is the first language with a non-blank google field; first throws
        // NoSuchElementException if no language has one.
        AppCache.getString("ocr_src_code", "")
            .ifBlank { getLanguages().first { it.google.isNotBlank() }.name.orEmpty().apply { AppCache.put("ocr_src_code", this) } }
    }
    "text_dest_code" -> {
        // If no language matches English, an empty string is stored, so the next call falls back
        // again.
        AppCache.getString("text_dest_code", "").ifBlank {
            val defaultLanguage = "English"
            (getLanguages().firstOrNull { it.isEquals(defaultLanguage) }?.name ?: "")
                .apply { AppCache.put("text_dest_code", this) }
        }
    }
    "ocr_dest_code" -> {
        AppCache.getString("ocr_dest_code", "").ifBlank {
            val defaultLanguage = "English"
            (getLanguages().firstOrNull { it.isEquals(defaultLanguage) }?.name ?: "")
                .apply { AppCache.put("ocr_dest_code", this) }
        }
    }
    else -> throw IllegalArgumentException("key is illegal!")
}
