/*
 * Converts dp and sp to whole pixels with globalApp's display metrics; toInt truncates, so 1.5 dp
 * at density 3 gives 4.
 */
package com.example.translator.grass.utils

import android.util.TypedValue
import com.example.translator.grass.app.globalApp

fun dp2px(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    globalApp.resources.displayMetrics
).toInt()

fun sp2px(sp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    sp,
    globalApp.resources.displayMetrics
).toInt()
