package com.example.translator.grass.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text field of the translate screen. Its right compound drawable is the clear icon, whose
 * bounds TextTranslateActivity measures to tell a tap on it from a tap on the text.
 */
class TranslateContentEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    val drawableRight: Drawable
        get() = compoundDrawables[2]
}
