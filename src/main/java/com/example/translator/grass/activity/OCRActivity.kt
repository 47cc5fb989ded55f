/*
 * Runs the photo-translation screen: it asks for camera permission if needed, binds a back-camera
 * preview and capture use case through CameraX, and turns each capture into an upright bitmap that
 * OCRCore reads and ocrTranslate translates. Control moves from a shutter tap to takePhoto, then
 * onPhotoTaken, then a coroutine that either fills the result panel or opens
 * TranslateFailureActivity, whose reply can rerun the same photo. The source and target languages
 * live in AppCache under the ocr_src_code and ocr_dest_code keys, which the labels,
 * LanguageActivity and the swap button all read or write. A native ad is loaded into
 * fl_ad_container on resume.
 */
package com.example.translator.grass.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.grass.despig.vip.app.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.dialog.CameraPermissionDialog
import com.example.translator.grass.ocr.OCRCore
import com.example.translator.grass.translate.ocrTranslate
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.getLanguageByKey
import com.example.translator.grass.utils.mTAG
import com.example.translator.grass.utils.toast
import kotlinx.coroutines.Job

/**
 * Photo translation screen: a camera preview, the OCR languages, and the recognised text of a
 * photo translated into the target language.
 */
class OCRActivity : BaseActivity(), View.OnClickListener {
    /**
     * The three request codes must stay distinct, since onActivityResult and
     * onRequestPermissionsResult pick their branch by these values alone.
     */
    companion object {
        private const val CHOOSE_LANGUAGE_CODE = 0x01
        private const val GOTO_TRANSLATE_FAILURE_CODE = 0x02
        private const val REQUEST_CAMERA_PERMISSION_CODE = 0x03

        /**
         * Lives in the companion, so it outlives this instance and is shared by every OCRActivity;
         * it is set to the current time whenever showNative's callback reports true, and it is
         * passed to the next showNative call.
         */
        private var shownTime = 0L
    }

    /**
     * Stays null until startCamera has bound the camera; takePhoto treats null as an unavailable
     * camera.
     */
    private var imageCapture: ImageCapture? = null
    private var permissionDialog: CameraPermissionDialog? = null
    /**
     * Kept so that backToPreview can cancel a recognition that is still running.
     */
    private var translateJob: Job? = null

    /**
     * The last photo, recognised again when the failure screen asks to try again.
     */
    private var photo: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr)

        addStatusBarHeightToTitleBar(findViewById(R.id.title_bar))
        findViewById<TextView>(R.id.tv_title).text = "Translate Photo"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_take_photo_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_exchange_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_src_language).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dest_language).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_result_back).setOnClickListener(this)

        // The guide and the labels are set up before the permission check, so they appear even
        // while the permission dialog is open.
        setGuideView()
        updateLanguageLabels()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            // A dialog restored with the recreated screen has lost its callback: a new one replaces it.
            (supportFragmentManager.findFragmentByTag("camera_permission") as? CameraPermissionDialog)?.dismissAllowingStateLoss()
            // The dialog's answer leads into the system request: allowing calls
            // requestPermissions, whose outcome arrives in onRequestPermissionsResult, and
            // refusing closes the screen.
            permissionDialog = CameraPermissionDialog { allow ->
                permissionDialog?.dismissAllowingStateLoss()
                permissionDialog = null
                if (allow) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION_CODE)
                } else {
                    finish()
                }
            }.apply { show(supportFragmentManager, "camera_permission") }
        }
    }

    private fun setGuideView() {
        // Shown until the prompt is tapped once, as on the text and VPN screens.
        if (!AppCache.getBoolean("ocr_translate_guide")) {
            // Giving the overlay a listener makes it clickable, and onClick has no branch for it,
            // so taps on it are absorbed instead of reaching the controls underneath.
            findViewById<View>(R.id.view_mantle).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_take_photo_btn_prompt).setOnClickListener(this)
        } else {
            hideGuideView()
        }
    }

    private fun hideGuideView() {
        findViewById<View>(R.id.view_mantle).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_take_photo_btn_prompt).visibility = View.GONE
        findViewById<TextView>(R.id.tv_take_photo_btn_prompt_finger).visibility = View.GONE
    }

    private fun updateLanguageLabels() {
        // Runs once the screen is started, so a return from LanguageActivity shows the newly
        // stored choices.
        lifecycleScope.launchWhenStarted {
            findViewById<TextView>(R.id.tv_src_language).text = getLanguageByKey("ocr_src_code")
            findViewById<TextView>(R.id.tv_dest_language).text = getLanguageByKey("ocr_dest_code")
        }
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the provider future completes.
        future.addListener({
            try {
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(findViewById<PreviewView>(R.id.pv_preview).surfaceProvider)
                }
                val capture = ImageCapture.Builder().build()
                future.get().apply {
                    // Clearing earlier bindings first lets a second call, such as the one after a
                    // granted permission, bind without a conflict.
                    unbindAll()
                    bindToLifecycle(this@OCRActivity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                }
                // Set only after binding succeeds; on a failure it keeps its previous value.
                imageCapture = capture
            } catch (e: Exception) {
                // No usable camera on this device: the preview stays empty.
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return toast(this, "Camera unavailable.")
        capture.takePicture(ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                // Read before close, because the proxy must not be used after it is closed.
                val rotation = image.imageInfo.rotationDegrees
                val bitmap = image.toBitmap()
                // Closing frees the frame so that later captures are not held back.
                image.close()
                // Rotating by the reported degrees makes the bitmap upright: a 4000x3000 frame
                // with rotationDegrees 90 becomes 3000x4000.
                onPhotoTaken(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
                    Matrix().apply { postRotate(rotation.toFloat()) }, true))
            }

            override fun onError(exception: ImageCaptureException) {
                exception.printStackTrace()
                toast(this@OCRActivity, "Take photo fail.")
            }
        })
    }

    /**
     * The capture callback: shows the photo, recognises its text in the source language and
     * shows the translated blocks, or opens the failure screen when nothing comes back.
     */
    fun onPhotoTaken(bitmap: Bitmap) {
        // Kept for a retry from the failure screen.
        photo = bitmap
        findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmap)
        findViewById<TextView>(R.id.tv_target_text).text = ""
        findViewById<ConstraintLayout>(R.id.cl_result_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_translating).visibility = View.VISIBLE
        // launchWhenResumed suspends this work while the screen is paused; the job is stored so
        // that backToPreview can cancel it.
        translateJob = lifecycleScope.launchWhenResumed {
            val text = OCRCore.getTextFromImage(getLanguageByKey("ocr_src_code"), bitmap)
            // A null result, or one without text blocks, skips translation and counts as a
            // failure, just as an empty translation does.
            val result = if (text == null || text.textBlocks.isEmpty()) emptyList() else ocrTranslate(text)
            findViewById<TextView>(R.id.tv_translating).visibility = View.GONE
            if (result.isEmpty()) {
                val intent = Intent(self, TranslateFailureActivity::class.java)
                intent.putExtra(TranslateFailureActivity.TYPE, TranslateFailureActivity.OCR)
                startActivityForResult(intent, GOTO_TRANSLATE_FAILURE_CODE)
            } else {
                // Each translated block goes on its own line: ["Hello", "World"] shows as Hello
                // and World on two lines.
                findViewById<TextView>(R.id.tv_target_text).text = result.joinToString("\n")
            }
        }
    }

    private fun backToPreview() {
        translateJob?.cancel()
        findViewById<TextView>(R.id.tv_translating).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_result_container).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // With isBackground set, the ad waits until ActivityLifecycleHelper holds SplashActivity;
        // that resume also clears the flag, so later resumes load the ad directly.
        if (isBackground) {
            if (ActivityLifecycleHelper.contains(SplashActivity::class.java)) {
                isBackground = false
                loadNativeAdDataAndShowWhenResume()
            }
        } else {
            loadNativeAdDataAndShowWhenResume()
        }
    }

    private fun loadNativeAdDataAndShowWhenResume() {
        lifecycleScope.launchWhenResumed {
            loadAdvertising(mTAG, AdvertisingPosition.Native)
            // When the callback reports true, another native ad is loaded right away and shownTime
            // records the moment.
            showNative(self, findViewById(R.id.fl_ad_container), shownTime) {
                if (it) {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_take_photo_btn_prompt -> {
                // The stored flag makes setGuideView hide the guide on later visits; the same tap
                // also takes the photo.
                AppCache.put("ocr_translate_guide", true)
                hideGuideView()
                takePhoto()
            }
            R.id.iv_take_photo_btn -> takePhoto()
            R.id.iv_result_back -> backToPreview()
            R.id.tv_src_language, R.id.tv_dest_language -> {
                val intent = Intent(this, LanguageActivity::class.java)
                // The extra names the cache key that LanguageActivity should write, so one screen
                // serves both sides.
                intent.putExtra(LanguageActivity.TYPE, if (v.id == R.id.tv_src_language) "ocr_src_code" else "ocr_dest_code")
                startActivityForResult(intent, CHOOSE_LANGUAGE_CODE)
            }
            R.id.iv_exchange_btn -> {
                // Swaps the two labels and writes each label's text into the other side's cache
                // key.
                val srcCode = findViewById<TextView>(R.id.tv_src_language).text.toString()
                val destCode = findViewById<TextView>(R.id.tv_dest_language).text.toString()
                findViewById<TextView>(R.id.tv_src_language).text = destCode
                findViewById<TextView>(R.id.tv_dest_language).text = srcCode
                AppCache.put("ocr_src_code", destCode)
                AppCache.put("ocr_dest_code", srcCode)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CAMERA_PERMISSION_CODE) return
        // An empty result, as when the request is interrupted, counts as a refusal and closes the
        // screen.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera() else finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CHOOSE_LANGUAGE_CODE -> if (resultCode == Activity.RESULT_OK) updateLanguageLabels()
            // "Try again" recognises the same photo once more; any other way back shows the preview.
            GOTO_TRANSLATE_FAILURE_CODE -> {
                val last = photo
                if (resultCode == Activity.RESULT_OK && last != null) onPhotoTaken(last) else backToPreview()
            }
        }
    }
}
