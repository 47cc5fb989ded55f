/*
 * Screen where the user types text, picks the source and target languages, and runs a translation.
 * Button clicks do one of three things: open a language picker for a result, swap the two
 * languages in both the labels and AppCache, or start a translation coroutine that shows a
 * progress dialog, calls translate under a 15-second cap, then goes through showInterstitial
 * before opening the result or failure screen. Both labels are filled from AppCache keys
 * "text_src_code" and "text_dest_code" after creation and after a picker returns. The translation
 * job and the dialog are fields shared with onStop, which cancels the job and dismisses the
 * dialog.
 */
package com.example.translator.grass.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.example.translator.grass.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showInterstitial
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.dialog.TranslateDialog
import com.example.translator.grass.translate.translate
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.getLanguageByKey
import com.example.translator.grass.utils.mTAG
import com.example.translator.grass.utils.hasAvailableNetwork
import com.example.translator.grass.utils.toast
import com.example.translator.grass.widget.TranslateContentEditText
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class TextTranslateActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener,
    TextWatcher {
    companion object {
        /**
         * Request codes that onActivityResult uses to tell a returning language picker from a
         * returning failure screen.
         */
        private const val CHOOSE_LANGUAGE_CODE = 0x01
        private const val GOTO_TRANSLATE_FAILURE_CODE = 0x02
    }

    /**
     * Kept so onStop can cancel a translation still in flight.
     */
    private var translateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_translate)
        val titleBar = findViewById<View>(R.id.title_bar)
        addStatusBarHeightToTitleBar(titleBar)
        findViewById<TextView>(R.id.tv_title).text = "Translate Text"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TranslateContentEditText>(R.id.et_hint).setOnTouchListener(this)
        findViewById<TranslateContentEditText>(R.id.et_hint).addTextChangedListener(this)
        findViewById<ImageView>(R.id.iv_exchange_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_src_language).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dest_language).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_translate_btn).setOnClickListener(this)

        // Runs once the activity is resumed, then waits 150 ms and fills both language labels from
        // the values cached under the two keys.
        lifecycleScope.launchWhenResumed {
            delay(150)
            findViewById<TextView>(R.id.tv_src_language).text =
                getLanguageByKey("text_src_code")
            findViewById<TextView>(R.id.tv_dest_language).text =
                getLanguageByKey("text_dest_code")
        }
    }

    override fun onResume() {
        super.onResume()

        // After a return from the background, the "tex" event is logged only if SplashActivity is
        // in ActivityLifecycleHelper, and the flag is cleared only in that case. Otherwise the
        // event is logged on every resume.
        if (isBackground) {
            if (ActivityLifecycleHelper.contains(SplashActivity::class.java)) {
                isBackground = false
                //tex
                eventHandlePoint()
            }
        } else eventHandlePoint()
    }

    private fun eventHandlePoint() {
        Firebase.analytics.logEvent("tex", bundleOf())
        eventPrint("tex 文本翻译展示次数打点")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_src_language -> {
                val intent = Intent(this, LanguageActivity::class.java)
                intent.putExtra(LanguageActivity.TYPE, "text_src_code")
                startActivityForResult(intent, CHOOSE_LANGUAGE_CODE)
            }
            R.id.iv_exchange_btn -> {
                val srcCode = findViewById<TextView>(R.id.tv_src_language).text.toString()
                // The swap is skipped when the source label reads "Auto Detect", compared ignoring
                // case, so that value never moves into the target label.
                if (srcCode.equals("Auto Detect", true)) return
                val destCode = findViewById<TextView>(R.id.tv_dest_language).text.toString()
                findViewById<TextView>(R.id.tv_src_language).text = destCode
                findViewById<TextView>(R.id.tv_dest_language).text = srcCode

                // Stores the swapped pair so that later reads of AppCache, such as the codes put
                // into the result intent, match what the labels now show.
                AppCache.put("text_src_code", destCode)
                AppCache.put("text_dest_code", srcCode)
            }
            R.id.tv_dest_language -> {
                val intent = Intent(this, LanguageActivity::class.java)
                intent.putExtra(LanguageActivity.TYPE, "text_dest_code")
                startActivityForResult(intent, CHOOSE_LANGUAGE_CODE)
            }
            R.id.tv_translate_btn -> startToTranslate()
        }
    }

    /**
     * Shared with onStop, which dismisses the dialog if it is still showing.
     */
    var dialog: TranslateDialog? = null
    private fun startToTranslate() {
        // Blank input falls back to "Hello", so translate always gets a non-empty string.
        val srcText =
            findViewById<TranslateContentEditText>(R.id.et_hint).text.toString()
                .ifBlank { "Hello" }
        //clickuse
        Firebase.analytics.logEvent("clickuse", bundleOf("ufo" to "1"))
        eventPrint("clickuse 使用翻译功能（观察核心功能渗透率）ufo to 1")
        // "clickuse" is logged before the network check, but "texClick" only after it. With no
        // network the user sees a toast and nothing else happens.
        if (!hasAvailableNetwork()) {
            toast(this, "No network.")
            return
        }
        //texClick
        Firebase.analytics.logEvent("texClick", bundleOf())
        eventPrint("texClick 翻译主界面点击翻译按钮，没有网不计")

        // launchWhenResumed suspends this block while the activity is not resumed, and onStop
        // cancels it outright.
        translateJob = lifecycleScope.launchWhenResumed {
            var destText = ""
            // The timeout block waits for both children, so the dialog stays up for at least 2000
            // ms. For example, a reply after 800 ms still ends the block at 2000 ms, while a
            // 20-second reply is cancelled at 15000 ms and leaves destText as "", which leads to
            // the failure screen.
            withTimeoutOrNull(15000) {
                launch {
                    dialog = TranslateDialog()
                    dialog?.show(supportFragmentManager, "translator_dialog")
                    delay(2000)
                }
                launch {
                    destText = translate("text", srcText)
                }
            }
            // dismissAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            dialog?.dismissAllowingStateLoss()
            dialog = null
            // gotoNextActivity runs from the trailing lambda, carrying the source text and
            // whatever destText holds, possibly "".
            showInterstitial(self, {
                loadAdvertising(mTAG, AdvertisingPosition.Interstitial)
            }) {
                gotoNextActivity(srcText, destText)
            }
        }
    }

    /**
     * Does nothing while AppCache.isBackground is set. A blank destText opens the failure screen
     * for a result, and RESULT_OK from that screen reruns startToTranslate. Otherwise the result
     * screen gets both texts plus the cached language codes.
     */
    fun gotoNextActivity(srcText: String, destText: String) {
        if (AppCache.isBackground) return
        if (destText.isBlank()) {
            val intent = Intent(self, TranslateFailureActivity::class.java)
            intent.putExtra(TranslateFailureActivity.TYPE, TranslateFailureActivity.TEXT)
            startActivityForResult(intent, GOTO_TRANSLATE_FAILURE_CODE)
        } else {
            val from = AppCache.getString("text_src_code")
            val to =
                AppCache.getString("text_dest_code")
            val intent = Intent(self, TranslateResultActivity::class.java)
            intent.putExtra("src_text", srcText)
            intent.putExtra("dest_text", destText)
            intent.putExtra("src", from)
            intent.putExtra("dest", to)
            startActivity(intent)
        }
    }

    /**
     * Cancelling stops both the dialog timer and the pending translate call. The dialog field
     * itself is left as it is.
     */
    override fun onStop() {
        super.onStop()
        translateJob?.cancel()
        dialog?.dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, including a cancelled picker, leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CHOOSE_LANGUAGE_CODE -> {
                // Deferred until the activity is started, then both labels are re-read from
                // AppCache, where the picker is expected to have written its choice.
                lifecycleScope.launchWhenStarted {
                    findViewById<TextView>(R.id.tv_src_language).text =
                        getLanguageByKey("text_src_code")
                    findViewById<TextView>(R.id.tv_dest_language).text =
                        getLanguageByKey("text_dest_code")
                }
            }
            GOTO_TRANSLATE_FAILURE_CODE -> {
                // Retry re-reads the edit text, so edits made before leaving are used again.
                startToTranslate()
            }
        }
    }

    /**
     * Hit test for the clear icon. For example, with measuredWidth 1000, an icon 48 wide and
     * padding 16, a press at x ≥ 936 and y ≤ paddingTop 20 + lineHeight 60 + 5 = 85 clears the
     * text and consumes the event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val editTextView = v as TranslateContentEditText
        // With blank text no icon check is made, and the result of the activity's own onTouchEvent
        // is returned.
        if (editTextView.text.toString().isBlank()) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            val drawableWidth = editTextView.drawableRight.intrinsicWidth
            val drawableStartX =
                editTextView.measuredWidth - drawableWidth - editTextView.compoundDrawablePadding
            val drawableEndY = editTextView.paddingTop + editTextView.lineHeight

            // A touch on the clear icon at the right of the first line empties the text
            if (event.x >= drawableStartX) {
                if (event.y <= drawableEndY + 5) {
                    editTextView.setText("")
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Caps the trimmed text at 1000 characters. For example, 1200 characters become the first 1000
     * of the trimmed string. The setText call fires this method again, but the text is then
     * exactly 1000 long, so no further cut is made.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val inputText =
            findViewById<TranslateContentEditText>(R.id.et_hint).text.toString().trim()
        if (inputText.isNotBlank() && inputText.length > 1000) {
            toast(this, "Too many words.")
            findViewById<TranslateContentEditText>(R.id.et_hint).setText(
                inputText.substring(
                    0, 1000
                )
            )
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
