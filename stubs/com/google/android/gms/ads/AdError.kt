// Stand-in for Google Mobile Ads' AdError (play-services-ads): an error code and message.
package com.google.android.gms.ads

open class AdError @JvmOverloads constructor(
    val code: Int,
    val message: String,
    val domain: String = DOMAIN,
) {
    override fun toString(): String = "${javaClass.simpleName}(code=$code, message=$message, domain=$domain)"

    companion object {
        const val DOMAIN = "com.google.android.gms.ads"
    }
}
