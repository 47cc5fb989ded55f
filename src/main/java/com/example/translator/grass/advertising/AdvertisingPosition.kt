/*
 * Each ad position constant carries a label plus mutable, app-wide state: the cached advertising
 * and the latest load job.
 */
package com.example.translator.grass.advertising

import com.example.translator.grass.entity.Advertising

import kotlinx.coroutines.Job

enum class AdvertisingPosition(val desc: String, private var adUnitId: String = "", var advertising: Advertising? = null, var job: Job? = null) {

    Interstitial("插屏广告"),
    Native("原生广告");

}
