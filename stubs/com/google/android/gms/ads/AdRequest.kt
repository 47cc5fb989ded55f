// Stand-in for Google Mobile Ads' AdRequest (play-services-ads): an empty request, built as
// AdRequest.Builder().build().
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        /** The code of the LoadAdError a "no fill" answer carries. */
        const val ERROR_CODE_NO_FILL = 3
    }
}
