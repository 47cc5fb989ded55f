/*
 * Groups interstitial and native ad unit lists with two integer limits, both defaulting to 10.
 */
package com.example.translator.grass.entity

class AdvertisingConfiguration {
    var sMax: Int = 10
    var cMax: Int = 10
    var interstitialAd: List<AdvertisingConfigurationItem> = arrayListOf()
    var nativeAd: List<AdvertisingConfigurationItem> = arrayListOf()
}
