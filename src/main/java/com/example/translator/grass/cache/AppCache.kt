/*
 * Keeps daily ad counters and a few app-wide flags in a private SharedPreferences file, along with
 * typed put/get helpers over the same store. The two add methods and canLoadAdvertising share the
 * current_date, shown_times and clicked_times keys. Whichever of them runs first on a new local
 * date stores that date and restarts both counters, so the limits apply per calendar day.
 * canLoadAdvertising compares the counters with the sMax and cMax limits from a passed-in or
 * remotely read configuration.
 */
package com.example.translator.grass.cache

import android.content.Context
import com.example.translator.grass.app.globalApp
import com.example.translator.grass.configuration.getAdvertisingConfiguration
import com.example.translator.grass.entity.AdvertisingConfiguration
import java.text.SimpleDateFormat
import java.util.Date

object AppCache {

    private val sharedPreferences =
        globalApp.getSharedPreferences("app_cache", Context.MODE_PRIVATE)
    /**
     * The day is compared as a formatted string, so any change of calendar date gives a mismatch
     * with the stored one.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * 用于标记激活来源
     */
    var isInstallReferrer: Boolean = false

    /**
     * 标记是否是版本更新
     */

    var isUpgrade = false

    /**
     * 标记是否在后台
     */
    var isBackground = false

    /**
     * 添加广告展示次数
     */
    fun addAdvertisingShownTimes() {
        val now = dateFormat.format(Date(System.currentTimeMillis()))
        // A missing stored date is handled as a new day.
        if (sharedPreferences.getString(
                "current_date",
                ""
            ) != now
        ) {
            // This is the first show of the day, so the shown count starts at 1 and the click
            // count restarts at 0.
            sharedPreferences.edit()
                .putString("current_date", now)
                .putInt("shown_times", 1)
                .putInt("clicked_times", 0)
                .commit()
        } else {
            // commit writes synchronously, so the next read sees the incremented value.
            sharedPreferences.edit()
                .putInt("shown_times", sharedPreferences.getInt("shown_times", 0) + 1)
                .commit()
        }
    }

    /**
     * 添加广告点击次数
     */
    fun addAdvertisingClickedTimes() {
        val now = dateFormat.format(Date(System.currentTimeMillis()))
        if (sharedPreferences.getString(
                "current_date",
                ""
            ) != now
        ) {
            // On a new day this counter restarts at 1 and the shown count at 0.
            sharedPreferences.edit()
                .putString("current_date", now)
                .putInt("clicked_times", 1)
                .putInt("shown_times", 0)
                .commit()
        } else {
            sharedPreferences.edit()
                .putInt("clicked_times", sharedPreferences.getInt("clicked_times", 0) + 1)
                .commit()
        }
    }

    /**
     * 判断是否可以再次加载广告
     */
    fun canLoadAdvertising(configuration: AdvertisingConfiguration? = null): Boolean {
        val now = dateFormat.format(Date(System.currentTimeMillis()))
        if (sharedPreferences.getString(
                "current_date",
                ""
            ) != now
        ) {
            //切换日期了
            sharedPreferences.edit()
                .putString("current_date", now)
                .putInt("clicked_times", 0)
                .putInt("shown_times", 0)
                .commit()
            // On a new day loading is always allowed, without reading any limits.
            return true
        } else {
            // With no configuration passed in, the remote one is read; a null result makes both
            // limits 0, which blocks loading until the day changes.
            val conf = configuration ?: getAdvertisingConfiguration()
            val sMax = conf?.sMax ?: 0
            val cMax = conf?.cMax ?: 0
            val shownTimes: Int = sharedPreferences.getInt("shown_times", 0)
            val clickedTimes = sharedPreferences.getInt("clicked_times", 0)
            // Loading is allowed only while both counts stay below their limits. For example, with
            // sMax 10 and cMax 3, 9 shows and 2 clicks allow it, but a third click blocks it.
            return !(shownTimes >= sMax || clickedTimes >= cMax)
        }
    }

    /**
     * Only String, Boolean, Int and Long values are written; a value of any other type changes
     * nothing.
     */
    fun put(key: String, value: Any) {
        if (value is String) {
            sharedPreferences.edit().putString(key, value)
                .commit()
        } else if (value is Boolean) {
            sharedPreferences.edit().putBoolean(key, value)
                .commit()
        } else if (value is Int) {
            sharedPreferences.edit().putInt(key, value)
                .commit()
        } else if (value is Long) {
            sharedPreferences.edit().putLong(key, value)
                .commit()
        }
    }

    fun getString(key: String, def: String = ""): String {
        // The fallback keeps the result non-null even when the stored entry is null.
        return sharedPreferences.getString(key, def) ?: ""
    }

    fun getBoolean(key: String, def: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

}
