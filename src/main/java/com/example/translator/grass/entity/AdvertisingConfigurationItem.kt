/*
 * Describes one ad unit by its id, platform, ad type and priority.
 */
package com.example.translator.grass.entity

// 广告配置
class AdvertisingConfigurationItem {
    var adUnitId : String = ""
    var platform : String = "admob"
    var type : String = "interstitialAd"
    var priority : Int = 10
}
