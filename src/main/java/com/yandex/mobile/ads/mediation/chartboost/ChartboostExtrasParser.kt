/*
 * Reads the Chartboost request from the host's server extras: app id, app signature, optional
 * location, and a bid's id and markup when the ad comes from bidding.
 */
package com.yandex.mobile.ads.mediation.chartboost

class ChartboostExtrasParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    /** Null when the app id or signature is missing. */
    fun getRequestParams(): ChartboostRequestParams? {
        return ChartboostRequestParams(
            appId = serverExtras["appId"] ?: return null,
            appSignature = serverExtras["appSignature"] ?: return null,
            location = serverExtras["location"],
        )
    }

    fun getBidId(): String? = serverExtras["bidId"]

    fun getAdMarkup(): String? = serverExtras["adMarkup"]
}

class ChartboostRequestParams(val appId: String, val appSignature: String, val location: String?)
