/*
 * Shows a selectable list of languages for one of four settings named by the type extra, and marks
 * the saved choice. When the user picks a new language, it is stored in AppCache under that same
 * key and the screen finishes with RESULT_OK. The list is loaded on the IO dispatcher and handed
 * to LanguageAdapter. The adapter's clicks flip the check flags, redraw the rows, save the pick
 * and close the screen. A native ad is loaded and shown on qualifying resumes. The companion
 * shownTime, shared by all instances, is passed to showNative.
 */
package com.example.translator.grass.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.grass.despig.vip.app.R
import com.example.translator.grass.advertising.AdvertisingPosition
import com.example.translator.grass.advertising.loadAdvertising
import com.example.translator.grass.advertising.showNative
import com.example.translator.grass.app.ActivityLifecycleHelper
import com.example.translator.grass.cache.AppCache
import com.example.translator.grass.configuration.getLanguages
import com.example.translator.grass.entity.Language
import com.example.translator.grass.utils.addStatusBarHeightToTitleBar
import com.example.translator.grass.utils.eventPrint
import com.example.translator.grass.utils.mTAG
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LanguageActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Intent extra key. Its value also serves as the AppCache key read and written below.
         */
        const val TYPE = "type"
        /**
         * Kept in the companion so it survives across instances of this screen. It is set to the
         * current time only after showNative reports that an ad was shown.
         */
        var shownTime = 0L
    }

    private val firebaseAnalytics: FirebaseAnalytics by lazy { Firebase.analytics }

    /**
     * A missing extra falls back to text_src_code, so that list gets the Auto Detect entry.
     */
    val type: String by lazy { intent.getStringExtra(TYPE) ?: "text_src_code" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        addStatusBarHeightToTitleBar(findViewById(R.id.title_bar))

        findViewById<TextView>(R.id.tv_title).text = "Language"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        lifecycleScope.launchWhenCreated {
            val languages = withContext(Dispatchers.IO) { getLanguages() }
            val data = arrayListOf<Language>()
            when (type) {
                "ocr_dest_code" -> {
                    data.addAll(languages)

                    val defaultLanguage = Locale.getDefault().language

                    // Defaults to the device locale's language code. Each name is compared to this
                    // value ignoring case.
                    val value = AppCache.getString(type, defaultLanguage)
                    data.forEach {
                        it.check = it.name.equals(value, true)
                    }
                }
                "ocr_src_code" -> {
                    // Only languages with a non-blank google value are offered. The default is
                    // taken from the full list, so if that first entry is filtered out, nothing
                    // starts checked. first() needs a non-empty list.
                    data.addAll(languages.filter { it.google.isNotBlank() })
                    val value = AppCache.getString(type, languages.first().name)
                    data.forEach {
                        it.check = it.name.equals(value, true)
                    }
                }
                "text_src_code" -> {
                    data.addAll(languages)
                    // Auto Detect is a synthetic entry placed at index 0, with no other fields
                    // set. It is also the default, so with no saved value it alone starts checked.
                    val name = "Auto Detect"

                    val value = AppCache.getString(type, name)

                    val lan = Language().apply {
                        this.name = name
                    }

                    data.add(0, lan)
                    data.forEach {
                        it.check = it.name.equals(value, true)
                    }
                }
                "text_dest_code" -> {
                    data.addAll(languages)
                    val defaultLanguage = Locale.getDefault().language
                    val value = AppCache.getString(type, defaultLanguage)
                    data.forEach {
                        // Uses isEquals instead of the case-insensitive name match used by the
                        // other branches.
                        it.check = it.isEquals(value)
                    }
                }
            }
            findViewById<RecyclerView>(R.id.rv_language).adapter = LanguageAdapter(data)
        }
    }

    override fun onResume() {
        super.onResume()

        // After a return from background, the ad is refreshed only if SplashActivity is among the
        // tracked activities. isBackground is cleared only then, so later resumes repeat the
        // check.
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
            Firebase.analytics.logEvent("laung", bundleOf())
            eventPrint("laung 进入语言选择列表")
            loadAdvertising(mTAG, AdvertisingPosition.Native)

            showNative(self, findViewById<FrameLayout>(R.id.fl_ad_container), shownTime) {
                // A true result means an ad was displayed, so another is preloaded and shownTime
                // is updated.
                if (it) {
                    loadAdvertising(mTAG, AdvertisingPosition.Native)
                    shownTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    inner class LanguageAdapter(private val data: List<Language>) :
        RecyclerView.Adapter<ViewHolder>(), View.OnClickListener {

        override fun onClick(v: View) {
            val itemPosition = findViewById<RecyclerView>(R.id.rv_language).getChildAdapterPosition(v)
            // A negative position (NO_POSITION) means the view is no longer bound, so the click is
            // ignored. Tapping the already checked row also does nothing.
            if (itemPosition < 0) return
            val item = data[itemPosition]
            if (item.check) return

            // Afterwards exactly one item is checked: the tapped one.
            data.forEachIndexed { i, it ->
                it.check = i == itemPosition
            }

            // The delays let the new check mark show before the choice is saved and the screen
            // closes. launchWhenResumed suspends this if the activity pauses meanwhile.
            self.lifecycleScope.launchWhenResumed {
                delay(250)
                notifyDataSetChanged()

                delay(150)

                // Saves the display name under the type key. This is the value the branches in
                // onCreate compare against next time.
                AppCache.put(type, item.name)
                setResult(Activity.RESULT_OK)
                self.finish()
            }
        }

        override fun getItemCount() = data.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = ViewHolder(
            layoutInflater.inflate(
                R.layout.item_list_language, parent, false
            )
        ).apply {
            // A single adapter instance is the click listener for every row.
            itemView.setOnClickListener(this@LanguageAdapter)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tv_language_name)?.text = item.name
            itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(item.imageRes)
        }

        /**
         * Picks the row icon from the check flag.
         */
        private inline val Language.imageRes get() = if (this.check) R.mipmap.ic_item_list_language_checked else R.mipmap.ic_item_list_language_normal

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
