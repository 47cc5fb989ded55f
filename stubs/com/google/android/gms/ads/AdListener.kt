// Stand-in for Google Mobile Ads' AdListener (play-services-ads): the events of a native ad loaded
// through AdLoader. Every method is an open no-op.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}
