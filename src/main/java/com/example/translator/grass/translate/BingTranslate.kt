package com.example.translator.grass.translate

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.translator.grass.app.globalApp
import com.example.translator.grass.utils.gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object BingTranslate {
    @SuppressLint("SetJavaScriptEnabled")
    suspend fun translate(from: String, to: String, text: String) = suspendCancellableCoroutine<String> {
        // A blank target language resolves to an empty string at once, before any WebView is
        // created.
        if (to.isBlank()) {
            it.resume("")
            return@suspendCancellableCoroutine
        }
        val webView = WebView(globalApp).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    parseResult(it, this@apply)
                }
            }
        }
        // A blank source leaves the from parameter empty in the query.
        val url = if (from.isBlank())
            "https://www.bing.com/translator/?ref=TThis&text=${Uri.encode(text)}&from=&to=$to"
        else
            "https://www.bing.com/translator/?ref=TThis&text=${Uri.encode(text)}&from=$from&to=$to"
        webView.loadUrl(url)
    }

    // Polls the page's output field until a translation appears or 15 seconds pass, then
    // releases the WebView
    fun parseResult(it: CancellableContinuation<String>, webView: WebView) {
        CoroutineScope(Dispatchers.Main).launch {
            withTimeoutOrNull(15 * 1000L) {
                while (it.isActive) {
                    delay(1000)
                    // The callback gets the field value as a JSON string literal. The literal "
                    // ..." is the placeholder shown while translating, so polling continues until
                    // the value differs. The literal is then decoded ("null", no field, gives "")
                    // and resumes the call once, however many pages finished.
                    webView.evaluateJavascript("javascript:document.getElementById('tta_output_ta').value") { result ->
                        if (result != "\" ...\"" && it.isActive) {
                            it.resume(gson.fromJson(result, String::class.java) ?: "")
                            // Stops the polling loop once the continuation has been resumed.
                            cancel()
                        }
                    }
                }
            }
            // No translation within 15 seconds: the call ends with an empty result.
            if (it.isActive) it.resume("")
        }.invokeOnCompletion { webView.destroy() }
    }
}
