// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads): the AdError a failed load reports.
package com.google.android.gms.ads

class LoadAdError @JvmOverloads constructor(
    code: Int,
    message: String,
    domain: String = AdError.DOMAIN,
) : AdError(code, message, domain)
