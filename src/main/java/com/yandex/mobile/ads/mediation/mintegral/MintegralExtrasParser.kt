/*
 * Reads the Mintegral ad unit from the host's server extras, and the close text and mute setting
 * that the app passes locally.
 */
package com.yandex.mobile.ads.mediation.mintegral

class MintegralExtrasParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    /** Null when any of the four ids is missing. */
    val adUnitParams: MintegralAdUnitParams?
        get() {
            return MintegralAdUnitParams(
                appId = serverExtras["appId"] ?: return null,
                appKey = serverExtras["appKey"] ?: return null,
                placementId = serverExtras["placementId"] ?: return null,
                adUnitId = serverExtras["adUnitId"] ?: return null,
            )
        }

    val bannerCloseText: String?
        get() = localExtras["close_button_text"] as? String

    val isMuted: Boolean
        get() = localExtras["muted"] as? Boolean ?: false
}

class MintegralAdUnitParams(val appId: String, val appKey: String, val placementId: String, val adUnitId: String)
