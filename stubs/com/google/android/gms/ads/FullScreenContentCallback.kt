// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads): the events of a shown
// interstitial. Every method is an open no-op.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
