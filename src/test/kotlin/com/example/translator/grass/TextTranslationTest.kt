/*
 * Tests of text translation from the input screen to each of its outcomes. TextActivity shows its
 * guide overlay and default labels. A typed sentence comes back translated on
 * TranslateResultActivity. BingTranslate's page poller either decodes a JavaScript string answer
 * or gives up. Auto detection names the source language. The failure screen offers a retry and
 * links to the other modes. The input field has a length cap, a clear icon, a swap and a network
 * check. The language list stores each choice under its mode key. The screens read their language
 * pair from AppCache keys set before launch.
 */
package com.example.translator.grass

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.translator.grass.activity.LanguageActivity
import com.example.translator.grass.activity.TextActivity
import com.example.translator.grass.activity.TextTranslateActivity
import com.example.translator.grass.activity.TranslateFailureActivity
import com.example.translator.grass.activity.TranslateResultActivity
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.translate.BingTranslate
import com.example.translator.grass.translate.translate
import com.example.translator.grass.utils.getLanguageByKey
import com.example.translator.grass.utils.getOfflineCode
import com.example.translator.grass.utils.mainScope
import com.example.translator.grass.widget.TranslateContentEditText
import com.google.firebase.analytics.FirebaseAnalytics
import android.content.Context
import android.net.ConnectivityManager
import android.webkit.ValueCallback
import android.webkit.WebView
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TextTranslationTest : AppTest() {

    /**
     * The pair must be in the cache before launch, since it is what the screen shows and
     * translates with.
     */
    private fun translateScreen(src: String, dest: String): TextTranslateActivity {
        AppCache.put("text_src_code", src)
        AppCache.put("text_dest_code", dest)
        return launch(TextTranslateActivity::class.java)
    }

    /**
     * Sets the field's text directly, leaving it as typing would.
     */
    private fun TextTranslateActivity.type(text: String) =
        findViewById<TranslateContentEditText>(R.id.et_hint).setText(text)

    @Test
    fun textScreenShowsGuideAndLabelsThenOpensTranslation() {
        val text = launch(TextActivity::class.java)
        idle()
        assertEquals(View.VISIBLE, text.findViewById<View>(R.id.view_mantle).visibility)
        // With an empty cache the text mode labels fall back to Auto Detect and English, the same
        // defaults getLanguageByKey gives below.
        assertEquals("Auto Detect", text.findViewById<TextView>(R.id.tv_src_language).text.toString())
        assertEquals("English", text.findViewById<TextView>(R.id.tv_dest_language).text.toString())

        text.findViewById<TextView>(R.id.tv_translate_btn_prompt).performClick()
        assertEquals(View.GONE, text.findViewById<View>(R.id.view_mantle).visibility)
        // The prompt click hides the overlay, stores the guide flag and opens the translate
        // screen. A later TextActivity reads the flag and keeps the overlay hidden.
        assertTrue(AppCache.getBoolean("text_translate_guide"))
        assertEquals(TextTranslateActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(View.GONE, launch(TextActivity::class.java).findViewById<View>(R.id.view_mantle).visibility)
    }

    @Test
    fun englishTextComesBackInSpanishOnTheResultScreen() {
        val screen = translateScreen("English", "Spanish")
        screen.type("I have two dogs and a house.")
        screen.findViewById<TextView>(R.id.tv_translate_btn).performClick()

        val result = openNext()
        assertTrue(result is TranslateResultActivity)
        // Labels and translation fill in asynchronously, so the test waits until the Spanish label
        // is visible before it reads the target text.
        waitUntil { "Spanish" in visibleTexts(result) }
        assertEquals("Tengo dos perros y una casa.", result.findViewById<TextView>(R.id.tv_dest_text).text.toString())
        val texts = visibleTexts(result)
        assertTrue(texts.toString(), texts.containsAll(listOf("English", "Spanish", "I have two dogs and a house.")))
    }

    @Test
    fun bothModelsPresentButNoTranslationEndsBlank() {
        AppCache.put("text_src_code", "English")
        AppCache.put("text_dest_code", "Spanish")
        // Whitespace-only input with both languages set yields an empty string rather than an
        // error. onMain rethrows any failure, so the assertion sees a plain value.
        assertEquals("", onMain(10_000) { translate("text", "   ") })
    }

    /** The online page: the test answers each poll of its output field. */
    private class Page : WebView(RuntimeEnvironment.getApplication()) {
        /**
         * Collects each result callback instead of running the script, so the test decides what
         * the page's output field holds at every poll.
         */
        val polls = mutableListOf<ValueCallback<String>>()
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            polls += resultCallback!!
        }
    }

    /**
     * Runs BingTranslate.parseResult pollers times inside one suspended coroutine, all sharing its
     * continuation, and returns a getter that gives null until the coroutine resumes. For example,
     * pollers = 2 models a page that reported finishing twice.
     */
    private fun pollPage(page: Page, pollers: Int = 1): () -> String? {
        var result: String? = null
        mainScope.launch { result = suspendCancellableCoroutine { repeat(pollers) { _ -> BingTranslate.parseResult(it, page) } } }
        return { result }
    }

    @Test
    fun onlinePageAnswerIsDecodedOnceAndThePageReleased() {
        val page = Page()
        // the page reported finished twice: two pollers
        val result = pollPage(page, 2)
        idle(1_000)
        assertEquals(2, page.polls.size)
        // Both pollers receive the same JSON-encoded string with escaped quotes and newline. The
        // result holds them decoded, and the coroutine resumes once even though two callbacks
        // answered.
        page.polls.forEach { it.onReceiveValue("\"Dijo \\\"hola\\\"\\nAdiós\"") }
        idle()
        assertEquals("Dijo \"hola\"\nAdiós", result())
        assertTrue(shadowOf(page).wasDestroyCalled())
    }

    @Test
    fun onlinePageStuckOnItsPlaceholderEndsBlankAfter15Seconds() {
        val page = Page()
        val result = pollPage(page)
        // Sixteen one-second steps run past the 15 s limit. Each step answers the pending polls
        // with the placeholder " ..." and then clears them, so the next step answers only new
        // polls.
        repeat(16) {
            idle(1_000)
            page.polls.forEach { it.onReceiveValue("\" ...\"") }
            page.polls.clear()
        }
        // At the limit the poller resumes with an empty string and still destroys the page.
        assertEquals("", result())
        assertTrue(shadowOf(page).wasDestroyCalled())
    }

    @Test
    fun autoDetectIdentifiesTheSourceLanguage() {
        // A plain English sentence detects as en, while digits alone give no language and an empty
        // code. A named language maps to its code without looking at the text.
        assertEquals("en", onMain { getOfflineCode("Auto Detect", "Good morning, my friend, how are you today?") })
        assertEquals("", onMain { getOfflineCode("Auto Detect", "1234") })
        assertEquals("es", onMain { getOfflineCode("Spanish", "") })
    }

    @Test
    fun uncoveredPairEndsOnFailureScreenAndTryAgainRetries() {
        // English to Welsh is not covered, so the press ends on the failure screen, and openNext
        // allows up to 40 s for it.
        val screen = translateScreen("English", "Welsh")
        screen.type("Good morning")
        screen.findViewById<TextView>(R.id.tv_translate_btn).performClick()

        val failure = openNext(40_000)
        assertTrue(failure is TranslateFailureActivity)
        idle()
        assertEquals("Text", failure.findViewById<TextView>(R.id.tv_title).text.toString())

        failure.findViewById<TextView>(R.id.tv_try_again_btn).performClick()
        assertTrue(failure.isFinishing)
        // Try again finishes the failure screen with RESULT_OK. Feeding that result back to the
        // translate screen runs its translate press again, which shows as one more texClick event.
        assertEquals(Activity.RESULT_OK, shadowOf(failure).resultCode)
        val clicks = FirebaseAnalytics.events.count { it.first == "texClick" }
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null)
        assertEquals(clicks + 1, FirebaseAnalytics.events.count { it.first == "texClick" })
    }

    @Test
    fun failureScreenOffersTheOtherModesAndReturnsToMain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TranslateFailureActivity::class.java)
            .putExtra(TranslateFailureActivity.TYPE, TranslateFailureActivity.OCR)
        val failure = launch(TranslateFailureActivity::class.java, intent)
        idle()
        // For an OCR failure the OCR card is INVISIBLE, which keeps its layout space. The VPN card
        // starts VPNActivity for a result with auto set.
        assertEquals(View.INVISIBLE, failure.findViewById<View>(R.id.cl_ocr_container).visibility)
        failure.findViewById<View>(R.id.cl_vpn_container).performClick()
        val vpn = shadowOf(failure).nextStartedActivityForResult
        assertTrue(vpn.intent.getBooleanExtra("auto", false))
        shadowOf(failure).receiveResult(vpn.intent, Activity.RESULT_CANCELED, null)
        // A canceled result from the VPN screen sends the user on to MainActivity.
        assertEquals("com.example.translator.grass.activity.MainActivity", nextStarted()!!.component!!.className)
    }

    @Test
    fun fieldRulesClearIconCapSwapAndNetwork() {
        val screen = translateScreen("Auto Detect", "English")
        idle(200)
        val field = screen.findViewById<TranslateContentEditText>(R.id.et_hint)

        field.setText("x".repeat(1200))
        idle()
        // 1200 characters are cut to the 1000-character cap, and a toast says why.
        assertEquals(1000, field.text!!.length)
        assertEquals("Too many words.", ShadowToast.getTextOfLatestToast())

        // A touch down one pixel inside the field's right edge and just below its top padding
        // lands within the clear icon's bounds, which empties the field.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.measuredWidth - 1f, field.paddingTop + 1f, 0))
        assertEquals("", field.text.toString())

        // no swap from "Auto Detect"; a named source swaps with the target
        screen.findViewById<ImageView>(R.id.iv_exchange_btn).performClick()
        assertEquals("Auto Detect", AppCache.getString("text_src_code"))
        // Only the label is changed, not the cache, and the swap still uses Spanish: the swap
        // reads the shown source label and writes both keys.
        screen.findViewById<TextView>(R.id.tv_src_language).text = "Spanish"
        screen.findViewById<ImageView>(R.id.iv_exchange_btn).performClick()
        assertEquals("English", AppCache.getString("text_src_code"))
        assertEquals("Spanish", AppCache.getString("text_dest_code"))

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the press only shows a toast and logs no texClick event.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        screen.findViewById<TextView>(R.id.tv_translate_btn).performClick()
        idle()
        assertEquals("No network.", ShadowToast.getTextOfLatestToast())
        assertTrue(FirebaseAnalytics.events.none { it.first == "texClick" })
    }

    @Test
    fun languageListStoresTheTapUnderItsModeKey() {
        fun open(mode: String): LanguageActivity = launch(LanguageActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LanguageActivity::class.java).putExtra(LanguageActivity.TYPE, mode))
        fun LanguageActivity.row(i: Int): View {
            // Idling first lets the RecyclerView lay out its rows before the holder lookup, which
            // returns null for a row with no holder.
            idle()
            return findViewById<RecyclerView>(R.id.rv_language).findViewHolderForAdapterPosition(i)!!.itemView
        }
        fun View.name() = findViewById<TextView>(R.id.tv_language_name).text.toString()

        // Row 0 of the text source list is Auto Detect. In each of the other three lists, row 1 is
        // Albanian.
        assertEquals("Auto Detect", open("text_src_code").row(0).name())
        for (mode in listOf("text_dest_code", "ocr_src_code", "ocr_dest_code")) {
            val list = open(mode)
            val row = list.row(1)
            assertEquals("Albanian", row.name())
            row.performClick()
            waitUntil { list.isFinishing }
            // The tap stores the name under the list's mode key, sets RESULT_OK and finishes the
            // list.
            assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
            assertTrue(list.isFinishing)
            assertEquals("Albanian", AppCache.getString(mode))
        }
    }

    @Test
    fun defaultLanguagesPerMode() {
        // These are the defaults on an empty cache. The OCR source default is also written back to
        // the cache, and an unknown key throws, which onMain rethrows.
        assertEquals("Auto Detect", onMain { getLanguageByKey("text_src_code") })
        assertEquals("English", onMain { getLanguageByKey("text_dest_code") })
        assertEquals("Afrikaans", onMain { getLanguageByKey("ocr_src_code") })
        assertEquals("English", onMain { getLanguageByKey("ocr_dest_code") })
        assertEquals("Afrikaans", AppCache.getString("ocr_src_code"))
        assertFalse(runCatching { onMain { getLanguageByKey("other") } }.isSuccess)
    }
}
