/*
 * Drives the OCR screen from photo to outcome. A drawn photo goes through onPhotoTaken, and its
 * English text is shown translated to Spanish in the result panel. A blank photo leads to the
 * failure screen tagged OCR. Refusing the camera permission finishes the screen, also after a
 * recreate. The language pair comes from the OCR keys in AppCache.
 */
package com.example.translator.grass

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.example.translator.grass.activity.OCRActivity
import com.example.translator.grass.activity.TranslateFailureActivity
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.dialog.CameraPermissionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * No camera device runs under Robolectric: each test hands the photo to the screen's own capture
 * callback, as the camera would after a tap on the shutter.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OCRTest : AppTest() {

    /**
     * A 640x200 white bitmap. With text, the text is drawn in black at 72 px from x = 30 on
     * baseline y = 120. With null, the photo stays blank.
     */
    private fun photo(text: String?) = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        canvas.drawColor(Color.WHITE)
        if (text != null) canvas.drawText(text, 30f, 120f, Paint().apply { color = Color.BLACK; textSize = 72f; isAntiAlias = true })
    }

    private fun ocrScreen(): OCRActivity {
        // The permission is granted first so that no permission dialog comes up, and the pair is
        // stored under the OCR keys before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        AppCache.put("ocr_src_code", "English")
        AppCache.put("ocr_dest_code", "Spanish")
        return launch(OCRActivity::class.java)
    }

    @Test
    fun photoOfEnglishTextShowsItsSpanishTranslation() {
        val ocr = ocrScreen()
        idle()
        assertEquals(View.VISIBLE, ocr.findViewById<View>(R.id.view_mantle).visibility)
        assertTrue(visibleTexts(ocr).containsAll(listOf("English", "Spanish")))

        ocr.onPhotoTaken(photo("Good morning"))
        val result = ocr.findViewById<TextView>(R.id.tv_target_text)
        // The translation arrives asynchronously, so waitUntil steps the looper until the field is
        // filled.
        waitUntil { result.text.isNotEmpty() }
        assertEquals("Buenos días", result.text.toString())
        assertEquals(View.VISIBLE, ocr.findViewById<View>(R.id.cl_result_container).visibility)

        ocr.findViewById<View>(R.id.iv_result_back).performClick()
        // The back icon hides the result panel and leaves the screen open.
        assertEquals(View.GONE, ocr.findViewById<View>(R.id.cl_result_container).visibility)
    }

    @Test
    fun blankPhotoEndsOnTheFailureScreen() {
        val ocr = ocrScreen()
        ocr.onPhotoTaken(photo(null))
        // openNext waits for the started intent and launches it, which leaves that intent in
        // opened for the TYPE check below.
        val failure = openNext()
        assertTrue(failure is TranslateFailureActivity)
        assertEquals(TranslateFailureActivity.OCR, opened!!.getStringExtra(TranslateFailureActivity.TYPE))
    }

    @Test
    fun refusingCameraPermissionClosesTheScreenAlsoAfterRotation() {
        // CAMERA is not granted here, so the screen asks through CameraPermissionDialog under the
        // tag camera_permission.
        val screen = Robolectric.buildActivity(OCRActivity::class.java).setup()
        idle()
        // a rotation recreates the screen with its dialog: the one dialog shown still answers
        screen.recreate()
        idle()
        val ocr = screen.get()
        assertEquals(1, ocr.supportFragmentManager.fragments.count { it is CameraPermissionDialog })
        val dialog = ocr.supportFragmentManager.findFragmentByTag("camera_permission")!!
        dialog.requireView().findViewById<View>(R.id.refuse).performClick()
        // The refuse button finishes the recreated screen, which is the one now holding the
        // restored dialog.
        assertTrue(ocr.isFinishing)
    }
}
